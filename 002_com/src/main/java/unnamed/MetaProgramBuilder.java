/*
 * Turns an analysed RLL program and its rung list into one flat group of meta-instructions by
 * handing both to a new RungFlattener that shares this builder's validator.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.List;

/**
 * Builds the meta-program of an RLL program
 */
public class MetaProgramBuilder {
	/**
	 * Validator given to each flattener, which reports errors and compiles blocks through it.
	 */
	ProjectValidator engine;

	public MetaProgramBuilder(ProjectValidator engine) {
		this.engine = engine;
	}

	/**
	 * Build the specified program
	 */
	public PlainGroup build(AdcRllProgram rllProgram, List<LeafSetRung> rllBlocks) {
		PlainGroup binRungs = new PlainGroup();
		return buildProgram(rllProgram, rllBlocks);
	}

	private PlainGroup buildProgram(AdcRllProgram rllProgram, List<LeafSetRung> rllData) {
		RungFlattener converter = new RungFlattener(engine);
		return converter.buildRungs(rllProgram, rllData);
	}
}
