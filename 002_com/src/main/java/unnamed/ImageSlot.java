/*
 * Maps each image a gadget can carry to a rule that derives that image's file path from the
 * gadget's data. Each constant pairs a deployed flag with a function, and getUrl applies that
 * function to a gadget. Every rule returns null when its source name is null or blank. Most rules
 * rebuild the path under the editor images folder, while slots with a foreground option keep the
 * stored URL. The two static arrays group the four background slots and the four foreground slots.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.function.Function;

public enum ImageSlot {
	/**
	 * EDITOR is the only slot built with isDeployed false. Its null check tests the editor image
	 * name, but the returned path may instead use the linked model's name or g.imageName.
	 */
	EDITOR(false, g -> {
		if (!isNonBlank(g.gadgetData.getEditorImageName())) return null;
		if (g.hasForegroundOption()) {
			// With a foreground option, the editor URL comes from the push-button style chosen by
			// the gadget's option, not from a folder path.
			return g.getForegroundResources().getPushButtonStyles().get(g.gadgetData.getForegroundOption()).getEditorURL();
		}
		else if (g.hasLinkedModel()) {
			return AdcSystem.getEditorImagesFolder() + File.separator + g.getLinkedModel().getEditorImageName();
		}
		else {
			return AdcSystem.getEditorImagesFolder() + File.separator + g.imageName;
		}
	}),

	BACKGROUND(true, g -> {
		// When the gadget uses a rendered background, the rendered name is read and the plain name
		// is ignored.
		String imageName = g.usesRenderedBackground() ? g.gadgetData.getRenderedBackgroundImageName() : g.gadgetData.getBackgroundImageName();
		if (!isNonBlank(imageName)) return null;
		return AdcSystem.getEditorImagesFolder() + File.separator + imageName;
	}),
	
	BACKGROUND_NAME(true, g -> {
		String backgroundURLSourceFilePath = g.gadgetData.getBackgroundURLSourceFilePath();
		if (!isNonBlank(backgroundURLSourceFilePath)) return null;
		return backgroundURLSourceFilePath;
	}),
	
	BACKGROUND_SOURCE(true, g -> {
		String raw = g.gadgetData.getBackgroundImageName();
		String rendered = g.gadgetData.getRenderedBackgroundImageName();
		if (!isNonBlank(raw)) return null;
		// Only the raw name decides whether a path is returned at all. A rendered name that is not
		// null still takes precedence in the joined path.
		return AdcSystem.getEditorImagesFolder() + File.separator + (rendered != null ? rendered : raw);
	}),

	BACKGROUND_RENDER(true, g -> {
		String rendered = g.gadgetData.getRenderedBackgroundImageName();
		// The bare rendered name is returned without the folder. Only null or length 0 gives null,
		// so a whitespace-only name passes through.
		return (rendered == null || rendered.length() <= 0) ? null : rendered;
	}),

	FOREGROUND(true, g -> {
		String foregroundImageUrl = g.gadgetData.getForegroundImageUrl();
		if (!isNonBlank(foregroundImageUrl)) return null;
		// Option and pipe-like gadgets keep the stored URL unchanged.
		if (g.hasForegroundOption() || g.isPipeLike()) {
			return foregroundImageUrl;
		}
		else {
			// The path is reduced to its file name and rebased. For example, "/x/y/knob.png"
			// becomes the editor images folder + separator + "knob.png".
			String shortName = new File(foregroundImageUrl).getName();
			return AdcSystem.getEditorImagesFolder() + File.separator + shortName;
		}
	}),

	FOREGROUND_LIT(true, g -> {
		String foregroundImageLitUrl = g.gadgetData.getForegroundImageLitUrl();
		if (!isNonBlank(foregroundImageLitUrl)) return null;
		if (g.hasForegroundOption()) {
			return foregroundImageLitUrl;
		}
		else {
			String shortName = new File(foregroundImageLitUrl).getName();
			return AdcSystem.getEditorImagesFolder() + File.separator + shortName;
		}
	}),

	FOREGROUND_PRESSED(true, g -> {
		String foregroundImagePressedUrl = g.gadgetData.getForegroundImagePressedUrl();
		if (!isNonBlank(foregroundImagePressedUrl)) return null;
		if (g.hasForegroundOption()) {
			return foregroundImagePressedUrl;
		}
		else {
			String shortName = new File(foregroundImagePressedUrl).getName();
			return AdcSystem.getEditorImagesFolder() + File.separator + shortName;
		}
	}),

	FOREGROUND_PRESSED_LIT(true, g -> {
		String foregroundImagePressedLitUrl = g.gadgetData.getForegroundImagePressedLitUrl();
		if (!isNonBlank(foregroundImagePressedLitUrl)) return null;
		if (g.hasForegroundOption()) {
			return foregroundImagePressedLitUrl;
		}
		else {
			String shortName = new File(foregroundImagePressedLitUrl).getName();
			return AdcSystem.getEditorImagesFolder() + File.separator + shortName;
		}
	});

	public static ImageSlot[] ALL_BACKGROUNDS = {BACKGROUND, BACKGROUND_NAME, BACKGROUND_SOURCE, BACKGROUND_RENDER};
	public static ImageSlot[] ALL_FOREGROUNDS = {FOREGROUND, FOREGROUND_LIT, FOREGROUND_PRESSED, FOREGROUND_PRESSED_LIT};

	/**
	 * Read through isDeployed(); true means the resolved file is also copied out on load.
	 */
	private boolean isDeployed;
	private Function<GadgetBase, String> urlGetter;
	
	private ImageSlot(boolean isDeployed, Function<GadgetBase, String> urlGetter) {
		this.isDeployed = isDeployed;
		this.urlGetter = urlGetter;
	}
	
	/**
	 * Trimming makes whitespace-only strings count as blank.
	 */
	private static boolean isNonBlank(String s) {
		return (s != null && s.trim().length() > 0);
	}

	public String getUrl(GadgetBase g) {
		return urlGetter.apply(g);
	}
	
	public boolean isDeployed() {
		return isDeployed;
	}
}
