/*
 * Turns a PlainGroup into a HexCodeList by having each instruction, in index order, emit itself
 * into one shared list.
 */
package unnamed;

public class RungGraphBuilder {
	ProjectValidator environment;
	
	public RungGraphBuilder(ProjectValidator environment) {
		this.environment = environment;
	}
	
	public HexCodeList buildGraph(PlainGroup group) {
		HexCodeList instList = new HexCodeList(environment.getHelper());
		for(int i = 0; i < group.getCount(); i++) {
			group.getInstruction(i).emit(instList);
		}
		return instList;
	}
}
