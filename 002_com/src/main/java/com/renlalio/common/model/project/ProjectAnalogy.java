/*
 * Compares two projects task by task and keeps the per-task results plus a tag database
 * comparison. The full constructor stores both projects and the options, takes the logo from the
 * first project's CPU module and the author from the user.name system property, then calls init.
 * The no-arg constructor is for XML binding: setters fill each side's stored path, time and
 * savable flag, initProjects pushes them into the loaded projects, and init must run after that
 * because it reads the projects directly. Display titles come from the side names and prefixes
 * that init sets.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcModuleDefine;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import unnamed.Diff;
import unnamed.ProgramDiffer;

@XmlRootElement(name = "ProjectAnalogy")
public class ProjectAnalogy implements Cloneable
{
	/**
	 * IDENTICAL has no color, so fillRect draws nothing for it and getColor returns null.
	 */
	public enum AnalogyType
	{
		IDENTICAL,
		REDUNDANT(ColorPalette.Rgb_0_255_0),
		DIFFERENT(ColorPalette.Rgb_255_0_0);

		/**
		 * Shared by all constants: draws at 40% opacity over existing pixels, so the highlight
		 * tints rather than hides what is underneath.
		 */
		private static final AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);

		private Color color;

		AnalogyType()
		{
		}

		AnalogyType(Color color)
		{
			this.color = color;
		}

		public void fillRect(Graphics2D g, int x, int y, int width, int height)
		{
			if (color != null)
			{
				// The caller's composite and color are saved and restored, so the Graphics2D state
				// is unchanged after the highlight.
				final Composite oldComp = g.getComposite();
				final Color oldColor = g.getColor();
				g.setComposite(comp);
				g.setColor(color);
				g.fillRect(x, y, width, height);
				g.setComposite(oldComp);
				g.setColor(oldColor);
			}
		}

		public Color getColor() {
			return color == null ? null : ColorPalette.brightenBy(color, 0.5);
		}
	}

	/**
	 * One side of the comparison: the project, the stored values that applyTo copies into it, and
	 * the prefix and name that initSide fills in for titles.
	 */
	private static class AnalogySide
	{
		private AdcProject project;
		private boolean onDisk = true;
		private boolean savable = true;
		private String path;
		private Date lastModifyTime;
		private String prefix;
		private String name;

		/**
		 * Overwrites the project's savable flag, path and modify time with the stored values,
		 * which stay null if their setters were never called.
		 */
		private void applyTo(final AdcProject project)
		{
			this.project = project;
			project.setSavable(savable);
			project.setPathName(path);
			project.setLastModifyTime(lastModifyTime);
		}
	}

	private AnalogySide side1 = new AnalogySide();
	private AnalogySide side2 = new AnalogySide();
	private TagDbAnalogy tagDbAnalogy;

	private Date saveTime;
	private String logo;
	private String author;
	private AdcVersionId version;
	private AdcVersionId appVersionId;
	private List<TaskAnalogy> taskAnalogyList = new ArrayList<TaskAnalogy>();
	private AnalogyOptions analogyOptions = new AnalogyOptions();
	private boolean fileSource;

	@XmlElement(name = "SaveTime")
	public Date getSaveTime() {
		return saveTime;
	}

	@XmlElement(name = "Author")
	public String getAuthor() {
		return author;
	}

	@XmlElement(name = "Logo")
	public String getLogo() {
		return logo;
	}

	@XmlElement(name = "Ver")
	public AdcVersionId getVersion() {
		return version;
	}

	@XmlElement(name = "AppVerId")
	public AdcVersionId getAppVersionId() {
		return appVersionId;
	}

	public TagDbAnalogy getTagDbAnalogy() {
		return tagDbAnalogy;
	}

	public AdcProject getProject1() {
		return side1.project;
	}

	public AdcProject getProject2() {
		return side2.project;
	}

	@XmlElement(name = "OnDisk")
	public boolean getProject1OnDisk() {
		return side1.onDisk;
	}

	/**
	 * Reads from the project rather than side1.savable, so a value given to setProject1Savable
	 * reaches this getter only through initProjects.
	 */
	@XmlElement(name = "Savable")
	public boolean getProject1Savable() {
		return side1.project.isSavable();
	}

	/**
	 * The path and time getters dereference the side projects, so both must be set before this
	 * object is written out.
	 */
	@XmlElement(name = "Path1")
	public String getProject1Path() {
		return side1.project.getPathName();
	}

	@XmlElement(name = "Path2")
	public String getProject2Path() {
		return side2.project.getPathName();
	}

	@XmlElement(name = "Time1")
	public Date getProject1Time() {
		return side1.project.getLastModifyTime();
	}

	@XmlElement(name = "Time2")
	public Date getProject2Time() {
		return side2.project.getLastModifyTime();
	}

	@XmlElement(name = "AlgOpt")
	public AnalogyOptions getAnalogyOptions() {
		return analogyOptions;
	}

	/**
	 * Sides have no projects yet; initProjects and then init must run before titles or task
	 * results are used.
	 */
	public ProjectAnalogy() {
		this.fileSource = true;
	}

	/**
	 * The first project must have a CPU module whose model definition is a PlcModelDef, or the
	 * cast throws ClassCastException; fileSource stays false here.
	 */
	public ProjectAnalogy(AdcProject project1, AdcProject project2, boolean project1OnDisk,
			AnalogyOptions options) {
		this.side1.project = project1;
		this.side2.project = project2;
		this.side1.onDisk = project1OnDisk;
		this.analogyOptions = options;
		this.logo = ((AdcModuleDefine.PlcModelDef) project1.getPlcConfig().getCpuModule().getModelDef()).getLogo();
		this.author = System.getProperty("user.name");
		init();
	}

	public void setSaveTime(final Date saveTime) {
		this.saveTime = saveTime;
	}

	public void setAuthor(final String author) {
		this.author = author;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public void setVersion(final AdcVersionId version) {
		this.version = version;
	}

	public void setAppVersionId(final AdcVersionId appVersionId) {
		this.appVersionId = appVersionId;
	}

	public void setProject1OnDisk(boolean onDisk) {
		this.side1.onDisk = onDisk;
	}

	public void setProject1Savable(boolean project1Savable) {
		this.side1.savable = project1Savable;
	}

	public void setProject1Path(String path1) {
		this.side1.path = path1;
	}

	public void setProject2Path(String path2) {
		this.side2.path = path2;
	}

	public void setProject1Time(Date d) {
		this.side1.lastModifyTime = d;
	}

	public void setProject2Time(Date d) {
		this.side2.lastModifyTime = d;
	}

	public void setAnalogyOptions(final AnalogyOptions options) {
		this.analogyOptions = options;
	}

	public void initProjects(final AdcProject p1, final AdcProject p2) {
		side1.applyTo(p1);
		side2.applyTo(p2);
	}

	private void initSide(final AnalogySide side, final String prefix)
	{
		AdcProject project = side.project;
		final Date d = project.getLastModifyTime();
		side.prefix = prefix;
		// An unsavable side shown from the workspace gets the name "No Name(Workspace)"; an
		// on-disk side with no modify time gets its path followed by "()", otherwise the time as
		// month/day/year and 24-hour hour:minute.
		side.name = (project.isSavable() ? project.getPathName() : "No Name") + '(' +
				(side.onDisk ?
						(d == null ? "" : String.format("%1$tD %1$tR", d)) :
						"Workspace") + ')';
	}

	/**
	 * Results are appended to taskAnalogyList without clearing it, so a second call adds duplicate
	 * entries.
	 */
	public void init()
	{
		initSide(side1, "Base Project: ");
		initSide(side2, "Comparing To: ");

		final Comparator<AdcTask> taskComparator = new Comparator<AdcTask>()
		{
			@Override
			public int compare(final AdcTask task1, final AdcTask task2)
			{
				// Tasks are ordered by their scan option's position in sortOrder, then by sequence
				// number: option 2 sits at index 0 and option 0 at index 1, so first-scan tasks
				// come before every-scan tasks. An option missing from sortOrder gets -1 and sorts
				// first.
				final int o1 = sortOrder.indexOf(task1.getScanOption());
				final int o2 = sortOrder.indexOf(task2.getScanOption());
				if (o1 != o2)
				{
					return o1 - o2;
				}
				return task1.getTaskSeqNum() - task2.getTaskSeqNum();
			}
		};
		// Sorting copies leaves each project's own task list in its order.
		final List<AdcTask> tasks1 = new ArrayList<AdcTask>(side1.project.getTasks());
		Collections.sort(tasks1, taskComparator);
		final List<AdcTask> tasks2 = new ArrayList<AdcTask>(side2.project.getTasks());
		Collections.sort(tasks2, taskComparator);
		// Each diff entry's old value comes from the base list and its new value from the compared
		// list; the flag passed on is true when the base project is not on disk.
		for (final Iterator iterator = new ProgramDiffer(analogyOptions).diffTasks(tasks1, tasks2).iterator(); iterator.hasNext();)
		{
			final ProgramDiffer.DiffEntry entry = (ProgramDiffer.DiffEntry) iterator.next();
			final Diff.OpType operation = entry.getOperation();
			final AdcTask task1 = (AdcTask) entry.getOldValue();
			final AdcTask task2 = (AdcTask) entry.getNewValue();
			taskAnalogyList.add(new TaskAnalogy(this, operation, task1, !side1.onDisk, task2, analogyOptions));
		}
		// Built last, after every task result has been added.
		tagDbAnalogy = new TagDbAnalogy(this);
	}

	public AnalogyTitle getAnalogyTitle() {
		return new AnalogyTitle(side1, side2);
	}

	public AnalogyTitle getAnalogyTitle(final String suffix1, final String suffix2) {
		return new AnalogyTitle(side1, side2, suffix1, suffix2);
	}

	public boolean isTaskAnalogyListEmpty() {
		return taskAnalogyList.isEmpty();
	}

	public List<TaskAnalogy> getTaskAnalogyList() {
		return taskAnalogyList;
	}

	public boolean usesFileAsSource() {
		return fileSource;
	}

	public static class AnalogyTitle
	{

		private String name1;
		private String name2;
		private String prefix1;
		private String prefix2;
		private String suffix1;
		private String suffix2;

		private AnalogyTitle(final AnalogySide side1, final AnalogySide side2)
		{
			this.name1 = side1.name;
			this.name2 = side2.name;
			this.prefix1 = side1.prefix;
			this.prefix2 = side2.prefix;
		}

		private AnalogyTitle(final AnalogySide side1, final AnalogySide side2, String suffix1, String suffix2)
		{
			this(side1, side2);
			// Null is kept as null; getSuffix1 and getSuffix2 turn both null and empty into "".
			this.suffix1 = suffix1 == null ? null : suffix1;
			this.suffix2 = suffix2 == null ? null : suffix2;
		}

		public String getName1()
		{
			return name1;
		}

		public String getName2()
		{
			return name2;
		}

		String getPrefix1()
		{
			return prefix1;
		}

		String getPrefix2()
		{
			return prefix2;
		}

		String getSuffix1()
		{
			// A suffix "x" yields "->x".
			return suffix1 == null || suffix1.isEmpty() ? "" : "->" + suffix1;
		}

		String getSuffix2()
		{
			return suffix2 == null || suffix2.isEmpty() ? "" : "->" + suffix2;
		}

		String getTitle1()
		{
			// Gives, for example, "Base Project: " followed by the side name and "->x" when a
			// suffix was given.
			return getPrefix1() + getName1() + getSuffix1();
		}

		String getTitle2()
		{
			return getPrefix2() + getName2() + getSuffix2();
		}
	}

	/**
	 * Display order of scan options: first scan, every scan, every second, when called, disabled.
	 */
	public final static List<Integer> sortOrder = Arrays.asList(2, 0, 1, 4, 3);

	/**
	 * A HashMap does not iterate in sortOrder, so walk sortOrder to list these labels in display
	 * order.
	 */
	public final static Map<Integer, String> runModeLabels = new HashMap<Integer, String>();
	static
	{
		runModeLabels.put(2, "Run First Scan Only");
		runModeLabels.put(0, "Run Every Scan");
		runModeLabels.put(1, "Run Every Second");
		runModeLabels.put(4, "Run When Called");
		runModeLabels.put(3, "Disable Task");
	}
}
