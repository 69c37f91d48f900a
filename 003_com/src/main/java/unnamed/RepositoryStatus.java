package unnamed;

/**
 * What a folder chosen as a version-control (git) repository location holds and lies in, as
 * RepositoryFactory.getStatus finds it.
 */
public class RepositoryStatus {

	private final boolean existingRepository;
	private final boolean parentRepository;
	private final boolean childRepository;
	private final boolean error;

	RepositoryStatus(boolean existingRepository, boolean parentRepository, boolean childRepository, boolean error) {
		this.existingRepository = existingRepository;
		this.parentRepository = parentRepository;
		this.childRepository = childRepository;
		this.error = error;
	}

	/** The folder itself is a repository (it holds a .git entry). */
	public boolean isExistingRepository() {
		return existingRepository;
	}

	/** A folder above it is a repository, so the folder would be nested in another one. */
	public boolean hasParentRepository() {
		return parentRepository;
	}

	/** A folder below it is a repository, so a new one would contain another one. */
	public boolean hasChildRepository() {
		return childRepository;
	}

	/** The folder cannot hold a new repository: it is a file, or it cannot be written or created. */
	public boolean hasError() {
		return error;
	}
}
