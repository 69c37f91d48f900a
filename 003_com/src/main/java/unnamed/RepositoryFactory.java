package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Checks folders for their use as a project's version-control (git) repository location.
 */
public final class RepositoryFactory {

	private static final String GIT_DIR = ".git";
	/** How deep below a folder getStatus looks for repositories it would contain. */
	private static final int CHILD_SEARCH_DEPTH = 8;

	private RepositoryFactory() {
	}

	/**
	 * @return the status of folder as a repository location, or null when the folder is the root
	 *         of a file system, which cannot hold a repository
	 */
	public static RepositoryStatus getStatus(File folder) {
		File abs = folder.getAbsoluteFile();
		if (abs.getParentFile() == null) {
			return null;
		}
		boolean existing = new File(abs, GIT_DIR).exists();
		boolean parent = false;
		for (File f = abs.getParentFile(); f != null && !parent; f = f.getParentFile()) {
			parent = new File(f, GIT_DIR).exists();
		}
		boolean child = false;
		if (abs.isDirectory()) {
			try (Stream<Path> walk = Files.walk(abs.toPath(), CHILD_SEARCH_DEPTH)) {
				child = walk.filter(p -> !p.equals(abs.toPath()) && GIT_DIR.equals(String.valueOf(p.getFileName())))
						.anyMatch(p -> !p.getParent().equals(abs.toPath()));
			} catch (IOException | RuntimeException e) {
				AppLogger.logFinest("Repository search below " + abs + ": " + e);
			}
		}
		boolean error;
		if (abs.exists()) {
			error = !abs.isDirectory() || !abs.canWrite();
		} else {
			File f = abs.getParentFile();
			while (f != null && !f.exists()) {
				f = f.getParentFile();
			}
			error = f == null || !f.isDirectory() || !f.canWrite();
		}
		return new RepositoryStatus(existing, parent, child, error);
	}

	/**
	 * @return whether the folder at path holds a git repository with its HEAD, objects and refs
	 */
	public static boolean isValidRepository(String path) {
		File git = new File(path, GIT_DIR);
		return new File(git, "HEAD").isFile() && new File(git, "objects").isDirectory()
				&& new File(git, "refs").isDirectory();
	}
}
