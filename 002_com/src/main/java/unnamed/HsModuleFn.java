/*
 * Builds the setup command block for a high speed module itself, not for a ladder instruction. The
 * constructor takes a command id and stores it on the module, then writes the id and the packed
 * location. It then writes status outputs, with counts from subclass methods, one setup group for
 * each of the two channels, and the scan memory operand. The package-private offset hooks return
 * the index unchanged here; subclasses can override them to leave gaps. These hooks and the count
 * methods are called from this constructor.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;

import java.util.List;

public abstract class HsModuleFn extends CommandBlock
{

	/**
	 * The module whose setup is written; getKey reads its name.
	 */
	private AdcHsModule hsModule;

	public HsModuleFn(ProjectValidator ei, AdcHsModule hsModule,
		String basePrimName,
		int rackNbr, int groupNbr, int slotNbr)
	{
		super(ei, basePrimName, null);
		this.hsModule = hsModule;

		int ndx = 1;

		/*
		 * Module ID & location
		 */
		int id = getCmdId();
		// The id is stored on the module so it can be read back through getCmdId by blocks that
		// refer to this module.
		this.hsModule.setCmdId(id);

		// Rack, group and slot are packed into one integer; rack 1, group 2, slot 3 gives 0x123
		// (291). A group or slot of 16 or more spills into the next field.
		int loc = (rackNbr << 8) | (groupNbr << 4) | slotNbr;
		addIntValue(ndx++, id);
		addIntValue(ndx++, loc);

		AdcHsModuleOption moduleOpt = this.hsModule.getModOption();

		/*
		 * Add output tags
		 */
		int inputStsEnd = getInputStatusCount();
		for (int i = 0; i < inputStsEnd; i++)
		{
			addOutputOperand(ndx++,  getInputStatusTag2(moduleOpt, i),
				TagCategory.CAT_BOOLEAN_OUT);
		}

		int outStsEnd = getOutputStatusCount();
		for (int i = 0; i < outStsEnd; i++)
		{
			addOutputOperand(ndx++,  moduleOpt.getOutputStatusTag(i), TagCategory.CAT_BOOLEAN_OUT);
		}

		int moduleRegEnd = getRegisterStatusCount();
		for (int i = 0; i < moduleRegEnd; i++)
		{
			addOutputOperand(ndx++,  moduleOpt.getRegisterStatusTag(i), TagCategory.CAT_INTEGER_OUT);
		}

		addOutputOperand(ndx++,  moduleOpt.getModuleError(), TagCategory.CAT_NUMBER_OUT);
		addOutputOperand(ndx++,  moduleOpt.getModuleReady(), TagCategory.CAT_BOOLEAN_OUT);

		// The offset hooks run between groups of slots, so an override moves every slot written
		// after it.
		ndx = offsetIndex(ndx);

		ndx = emitChannelSetup(ndx, this.hsModule.getCh1Setup());

		ndx = emitChannelSetup(ndx, this.hsModule.getCh2Setup());

		/*
		 * add the scan memory block operand
		 */
		Operand2 scanMem = new PersistSymOperand(ei,
				this.hsModule.getScanMemBlock(),
				false);

		putOperand(ndx++, scanMem);


	}

	/**
	 * Writes one channel's scaling, range type and feedback tags, and returns the next free index
	 * for the caller to carry on from. When usesTimeUnits is false, the seconds-per-unit and
	 * velocity slots are left out and later slots move up. With the defaults, each channel takes
	 * seven slots.
	 */
	private int emitChannelSetup(int ndx, AdcHsChannelSetup chSetup)
	{
		boolean needTimes = usesTimeUnits();

		addFloatValue(ndx++, chSetup.getPulsesPerUnit());
		if (needTimes)
		{
			addFloatValue(ndx++, chSetup.getSecondsPerUnit());
		}
		addFloatValue(ndx++, chSetup.getPositionScaler());
		addIntValue(ndx++, chSetup.getPositionRangeType());

		/*
		 * Add position,velocity & status tags
		 */
		ndx = offsetAfterPosition(chSetup, ndx);

		addOutputOperand(ndx++,  chSetup.getCurrPosFeedback(), TagCategory.CAT_NUMBER_OUT);
		if (needTimes)
		{
			addOutputOperand(ndx++,  chSetup.getCurrVelFeedback(), TagCategory.CAT_NUMBER_OUT);
		}
		ndx = offsetAfterVelocity(chSetup, ndx);
		addOutputOperand(ndx++,  chSetup.getChannelStatusFeedback(), TagCategory.CAT_NUMBER_OUT);

		return offsetAfterStatus(chSetup, ndx);
	}

	/**
	 * Defaults to true, so each channel writes its seconds-per-unit and velocity feedback slots.
	 */
	boolean usesTimeUnits()
	{
		return true;
	}

	/**
	 * The key joins the primitive name and the module name, giving one key per module for each
	 * primitive name.
	 */
	@Override
	public String getKey()
	{
		return getName() + hsModule.getModuleName();
	}

	/**
	 * Returns null, so no RungCounterBlock is made for a module setup block.
	 */
	@Override
	public RungCounterBlock createRung()
	{
		return null;
	}

	/**
	 * defaults to four
	 */
	int getOutputStatusCount()
	{
		return 4;
	}

	abstract int getInputStatusCount();
	abstract int getRegisterStatusCount();

	/**
	 * Returns null when the module has no input status list or fewer entries than pos. That null
	 * operand still fills the slot, so the count from getInputStatusCount sets the slot layout.
	 */
	AdcDataOperand getInputStatusTag2(AdcHsModuleOption moduleOpt, int pos)
	{
		AdcDataOperand op = null;
		List sts = moduleOpt.getInputStatusTags();
		if (null != sts && pos < sts.size()) {
            op = (AdcDataOperand) sts.get(pos);
        }
		return op;
	}
	/**
	 * Returns its argument; overrides can shift the start of the channel setups.
	 */
	int offsetIndex(int i)
	{
		return i;
	}

	int offsetAfterPosition(AdcHsChannelSetup chSetup, int i)
	{
		return i;
	}

	int offsetAfterVelocity(AdcHsChannelSetup chSetup, int i)
	{
		return i;
	}

	int offsetAfterStatus(AdcHsChannelSetup chSetup, int i)
	{
		return i;
	}
}
