/*
 * Resolves and deploys the scan library binaries for CPU module types. Each ScanLib constant
 * locates a bin file and auxiliary files in the system scan folder when the enum loads, and it may
 * verify an ECDSA signature in the bin header. Classes map to constants through a registry filled
 * by addScanLib. makeFiles copies the library into a target folder when options are set, the
 * project link is missing, or the link needs a rebuild, and it returns the expected target paths.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AppLogger;
import unnamed.FileUtils2;
import unnamed.FeatureMatrix;
import unnamed.VersionInfo2;

public interface ScanModule {

	static ScanLib getScanLib(Class<? extends ScanModule> type) {
		// Registry order puts subclasses before their supertypes, so when several registered types
		// match, the most specific one wins; with ScanModule and a subtype X registered, a
		// subclass of X gets X's library. No match makes get() throw NoSuchElementException.
		return ScanLib.scanLibByCpuType.entrySet().stream().filter(e -> e.getKey().isAssignableFrom(type))
			.map(e -> e.getValue()).findFirst().get();
	}
	static void addScanLib(Class<? extends ScanModule> type, ScanLib scanLib) {
		ScanLib.scanLibByCpuType.put(type, scanLib);
	}
	static boolean isScanLibVerified() {
		// True when at least one constant passed signature verification.
		return Stream.of(ScanLib.values()).anyMatch(lib -> lib.releaseSigned);
	}
	/**
	 * Returns the scan library object
	 */
	default ScanLib getScanLib() {
		return getScanLib(getClass());
	}
	/**
	 * The resolved scan library object
	 */
	public enum ScanLib {
		/**
		 * This initializer runs after the ScanLib constructor, so SCAN's managedVer is always the
		 * latest project version, replacing any version read from its bin file.
		 */
		SCAN(true) { {
			managedVer = VersionInfo2.swProjVersionLatest.getIntValue();
			appAware = false;
		}
			@Override
			boolean needsRebuild(int major, AdcProjectLink prjLink) {
				// A major version of 0 forces a rebuild even for a compatible link.
				return major == 0 || !isCompatible(prjLink);
			}
			@Override
			void stampBuildDate(File path) {
				// Mode "rwd" writes the file's content synchronously; the copied file's own int at
				// buildDateOffset is duplicated into offset 20.
				try (RandomAccessFile k = new RandomAccessFile(path, "rwd")) {
					k.seek(buildDateOffset);
					int date = k.readInt();
					k.seek(20);
					k.writeInt(date);
					k.seek(24);
					k.writeInt(managedVer);
				} catch (Exception e) {
				}
			}
		},

		/**
		 * The signature is checked only when the PROFIRE feature is enabled; ARM_M is never
		 * checked, so its releaseSigned is false.
		 */
		ARM_A(FeatureMatrix.Feature.PROFIRE.isEnabled()), 
		ARM_M(false), 
		;

		private static final int buildDateOffset = 40;

		private static final TreeMap<Class<? extends ScanModule>, ScanLib> scanLibByCpuType = new TreeMap<>(
				(a, b) -> (a == b) ? 0 : a.isAssignableFrom(b) ? 1 : b.isAssignableFrom(a) ? -1 : a.getName().compareTo(b.getName()));

		private static final List<String> auxDestDirs = Arrays
			.asList(new String[] { "", "web_srvr" });

		/**
		 * Set from the bin file's version (0 if unreadable) only when verification is requested
		 * and the file exists; SCAN overrides it.
		 */
		int managedVer;
		boolean appAware = true;
		private final File binFile;
		private final List<File> auxFiles;
		private final boolean releaseSigned;

		public AdcVersionId getVersionId() {
			return new AdcVersionId(managedVer);
		}

		public boolean isCompatible(AdcProjectLink prjLink) {
			// Simulator-mode links are always compatible; otherwise both the library and its
			// version must match.
			return (prjLink.getScanLib() == this && managedVer == prjLink.getScanLibVersion())
				|| prjLink.isSimulatorMode();
		}

		ScanLib(boolean verifyLib) {
			// Names derive from the constant: ARM_A gives arm_a_lib.bin plus arm_prj.lst and
			// arm_prj.war, while SCAN, with no underscore, gives scan_lib.bin, scan_prj.lst and
			// scan_prj.war.
			String itemName = name().toLowerCase(), prefix;
			int ix = itemName.indexOf('_');
			prefix = itemName.substring(0, ix < 0 ? itemName.length() : ix) + "_prj.";
			String dir = AdcSystem.getScanFolder();
			auxFiles = Stream.of("lst", "war").map(ext -> new File(dir, prefix + ext))
				.collect(Collectors.toList());
			binFile = new File(dir, itemName + "_lib.bin");

			boolean signed = false;
			if (verifyLib) {
				// 28: 0x8000 signed scan engines
				// 32: size in bytes - uint32
				// 36: model id - uint16
				// 40: data
				// 40+size+4: signature
				if (binFile.isFile()) {
					VersionId vi = FtpReplyFile.readVersion(binFile);
					managedVer = vi != null ? vi.getIntValue() : 0;
					String certs = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEF150mvAag7Y1XLI5DFgirk3trai8H11Xxu0DaTUjFeSDa3mJX0E9luq7LpuAlbatnFwCUwifZJ7EASKYPsSg8Q=="
								 + "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEXcWFgJwS93MJqqdFIyAwXt3yFQ4cdWucQRbY7I/3Q/CbieGpdGpw9UnFDVl37JaGNWGpEu4pHVf5OWQSely9og=="
								 + "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEqO6p5FZLpGHsKECsh7EIDMXCCVdmlBASS/LHo4Nbh/R5wqp8Z6T1l29DHIiFlK4J0Y7ASrJns8tM5lWWl/XP9g=="
								 + "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEYdYUqItWpNLcicPMlBy/sCy7C4UrXYR7NfqdPlaNH8iqgdEtxIDiGi+pqIcCAFStWLUWGWPrPFi+ZOxrpIUymA=="
								 + "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE9Z/kw9nj9uvl2JNgjrhcvaaZ4EMcEWdDbWiVcSr01cCqbLwhNo+GX5ga8RQS9q6gi6sG3XLAsI+YSozTYqjI7w==";
					final int certSize = 124;
					try {
						byte[] fileBuf = Files.readAllBytes(binFile.toPath());
						// Only files flagged at bytes 28-29 are checked; any other file, or any
						// exception while reading or verifying, leaves signed false.
						if (fileBuf[28] == (byte)0x80 && fileBuf[29] == (byte)0) {
							// BigInteger reads the size and the id as big-endian signed values.
							BigInteger dataSize = new BigInteger(fileBuf, 32, 4);
							BigInteger modelId = new BigInteger(fileBuf, 36, 2);
							int offset = dataSize.intValue() + 40;
							// The model id picks one 124-character base64 public key from certs:
							// id 1 takes characters 0-123 and id 2 takes 124-247, while id 0 gives
							// a negative start whose exception leaves signed false.
							int match = modelId.intValue() * certSize;
							Signature sys = Signature
								.getInstance("SHA256withECDSA");
							sys.initVerify(KeyFactory.getInstance("EC").generatePublic(
								new X509EncodedKeySpec(Base64.getDecoder().decode(certs.substring(match - certSize, match)))));
							sys.update(Arrays.copyOfRange(fileBuf, 0, offset));
							signed = sys
								.verify(Arrays.copyOfRange(fileBuf, offset + 4, fileBuf.length));
						}
					} catch (Exception e) {
					}
				} else {
					// A missing bin file is only logged here; makeFiles throws for it later, when
					// a copy is needed.
					AppLogger.logError(new FileNotFoundException(
						"Cannot find scan file '" + binFile.getPath() + "'"));
				}
			}
			releaseSigned = signed;
		}

		public List<File> makeFiles(File scanDest, String localName, List<String> auxNames,
				AdcProjectLink prjLink, int optFlags, int libVer) throws FileNotFoundException {
			File destFile = new File(scanDest, localName);
			List<File> ret;
			// Aux file i goes under auxDestDirs[i] with name auxNames[i]; names beyond the two aux
			// files are dropped.
			List<File> mapFiles = IntStream.range(0, Math.min(auxFiles.size(), auxNames.size()))
				.mapToObj(i -> new File(new File(scanDest, auxDestDirs.get(i)), auxNames.get(i)))
				.collect(Collectors.toList());

			// && binds first: copy when options are set, the link is null, or a non-simulator link
			// needs a rebuild; a null link never reaches needsRebuild.
			if (optFlags != 0 || prjLink == null || !prjLink.isSimulatorMode() && needsRebuild(libVer, prjLink)) {
				if (binFile.isFile()) {
					FileUtils2.copyPath(binFile.getPath(), destFile.getPath());
					stampBuildDate(destFile);
					// Aux sources that do not exist are skipped without error, and destination
					// parent folders are created before copying.
					IntStream.range(0, Math.min(auxFiles.size(), mapFiles.size())).forEach(i -> {
						Stream.of(auxFiles.get(i)).filter(File::isFile)
							.forEach(src -> Stream.of(mapFiles.get(i)).peek(d -> d.getParentFile().mkdirs())
								.forEach(dest -> FileUtils2.copyFile(src, dest)));
					});
				} else {
					throw new FileNotFoundException(
						"Cannot find the scan file '" + binFile.getName() + "'");
				}
			}
			// The bin target comes first, then the aux targets, whether or not anything was
			// copied.
			ret = new ArrayList<>(Arrays.asList(new File[] { destFile }));
			mapFiles.forEach(f -> ret.add(f));
			return ret;
		}

		boolean needsRebuild(int major, AdcProjectLink prjLink) {
			return !isCompatible(prjLink);
		}

		void stampBuildDate(File path) {
		}

		public boolean isAppAware() {
			return appAware;
		}
	}
}
