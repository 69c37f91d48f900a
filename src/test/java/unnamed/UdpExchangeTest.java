package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.common.model.tag.AdcTag;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The request/reply rules of a UDP channel: a reply counts only when its group (less bit 0x80) and
 * id match and, for a status poll, when it echoes the poll's counter; a lost reply costs one
 * timeout and one resend per try.
 */
class UdpExchangeTest {

	private static byte[] statusReply(int group, int id, short counter) {
		ByteBuffer b = ByteBuffer.allocate(20);
		b.put(8, (byte) group);
		b.put(9, (byte) id);
		b.putShort(12, counter);
		b.putInt(16, 65);
		return b.array();
	}

	@Test
	void exchangeSkipsRepliesThatDoNotMatch() throws Exception {
		try (DatagramSocket device = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
			Thread responder = new Thread(() -> {
				try {
					DatagramPacket request = new DatagramPacket(new byte[64], 64);
					device.receive(request);
					for (byte[] reply : new byte[][] {
							statusReply(0x8D, 0x02, (short) 6), // an earlier poll's answer
							statusReply(0x8D, 0x03, (short) 7), // another message id
							statusReply(0x8D, 0x02, (short) 7)}) {
						device.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			responder.start();
			try (UdpChannel channel = new UdpChannel(1, "127.0.0.1", device.getLocalPort(), 2)) {
				Message reply = channel.exchange(new GetSystemStatusRequest((short) 7, (short) 0));
				SystemStatus status = assertInstanceOf(SystemStatus.class, reply);
				assertEquals(7, status.getMsgId2());
				assertEquals(0x8D, status.getMsgGroup());
			}
			responder.join(5000);
		}
	}

	@Test
	void silentDeviceCostsOneTimeoutPerTry() throws Exception {
		try (DatagramSocket device = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
			AtomicInteger received = new AtomicInteger();
			Thread counter = new Thread(() -> {
				try {
					while (true) {
						device.receive(new DatagramPacket(new byte[64], 64));
						received.incrementAndGet();
					}
				} catch (Exception closed) {
					// the socket is closed at the end of the test
				}
			});
			counter.start();
			long start = System.currentTimeMillis();
			try (UdpChannel channel = new UdpChannel(2, "127.0.0.1", device.getLocalPort(), 1)) {
				assertNull(channel.exchange(new GetSystemStatusRequest((short) 1, (short) 0)));
			}
			long elapsed = System.currentTimeMillis() - start;
			assertTrue(elapsed >= 1900 && elapsed < 5000, "waited " + elapsed + " ms");
			Thread.sleep(200);
			assertEquals(2, received.get());
		}
	}

	@Test
	void controlTagReadGoesOutAsARead() throws Exception {
		try (DatagramSocket device = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
				UdpChannel channel = new UdpChannel(1, "127.0.0.1", device.getLocalPort(), 1)) {
			AutoTuneSettings settings = new AutoTuneSettings();
			settings.setCntrlTag(new AdcTag("Control", 41));
			ReadDataBlockCommand command = new ReadDataBlockCommand();
			command.attach(new ReadTagRequest(null, null, settings, new ProjectValidator(null, 1), new ProjectLinkConnector()).createReply(), channel);
			new Thread(command).start();
			DatagramPacket request = new DatagramPacket(new byte[64], 64);
			device.receive(request);
			// TRANSFER_MEMORY_DATA action 1 (read) of 4 bytes, with no data block
			assertEquals(1, request.getData()[12]);
			assertEquals(12 + 8, request.getLength());
		}
	}

	@Test
	void webRequestEndsWhenTheDeviceLeavesUnanswered() throws Exception {
		byte[] mac = {0, 1, 2, 3, 4, 5};
		DeviceHandler device = new DeviceHandler(InetAddress.getLoopbackAddress(), mac, new int[] {0});
		DeviceRegistry.addHandler(device);
		CompletableFuture<HttpResponse> answer = CompletableFuture.supplyAsync(() -> new QueueRequestHandler().handle("{}"));
		while (device.pendingReplyCount() == 0) {
			Thread.sleep(50);
		}
		// the device disconnects before it fetches or answers the request
		DeviceRegistry.removeHandler(mac);
		assertEquals("", answer.get(30, TimeUnit.SECONDS).body);
	}

	@Test
	void setTimeoutTakesSeconds() throws Exception {
		try (DatagramSocket device = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
			Thread responder = new Thread(() -> {
				try {
					DatagramPacket request = new DatagramPacket(new byte[64], 64);
					device.receive(request);
					Thread.sleep(300);
					byte[] reply = statusReply(0x8D, 0x02, (short) 7);
					device.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			responder.start();
			try (UdpChannel channel = new UdpChannel(1, "127.0.0.1", device.getLocalPort(), 2)) {
				channel.setTimeout(2);
				assertInstanceOf(SystemStatus.class, channel.exchange(new GetSystemStatusRequest((short) 7, (short) 0)));
			}
			responder.join(5000);
		}
	}
}
