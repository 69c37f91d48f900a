/*
 * Lists the ways a gadget's image location is worked out. Each constant carries a function that
 * reads the gadget and its data and returns a path, a URL or null when no image is set. Callers
 * ask a constant for getUrl(gadget) and can check isDeployed to tell EDITOR, the only constant
 * built with false, from the rest. ALL_BACKGROUNDS and ALL_FOREGROUNDS group the constants so
 * callers can go through every background or foreground variant in turn.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.function.Function;

public enum ImageSource {
    /**
     * The editor image name gates every branch, even the styled and imageName ones that do not use
     * it; the styled branch looks up the StyleData at the data's foreground option.
     */
    EDITOR(false, gadget -> {
        if (!hasText(gadget.gadgetData.getEditorImageName())) {
            return null;
        } else {
            if (gadget.hasForegroundOption()) {
                return gadget.getForegroundResources().getPushButtonStyles().get(gadget.gadgetData.getForegroundOption()).getEditorURL();
            } else if (gadget.hasLinkedModel()) {
                return AdcSystem.getEditorImagesFolder() + File.separator + gadget.getLinkedModel().getEditorImageName();
            } else {
                return AdcSystem.getEditorImagesFolder() + File.separator + gadget.imageName;
            }
        }
    }),
    /**
     * Picks the rendered or the plain background name by usesRenderedBackground and puts it under
     * the image directory.
     */
    BACKGROUND(true, gadget -> {
        String image = gadget.usesRenderedBackground()
                ? gadget.gadgetData.getRenderedBackgroundImageName()
                : gadget.gadgetData.getBackgroundImageName();

        if (!hasText(image)) {
            return null;
        }

        return AdcSystem.getEditorImagesFolder() + File.separator + image;
    }),
    BACKGROUND_NAME(true, gadget -> {
        String image = gadget.gadgetData.getBackgroundURLSourceFilePath();

        if (!hasText(image)) {
            return null;
        }

        return image;
    }),
    /**
     * Requires a plain background name, then prefers the rendered one: with bg "a.png" and rbg
     * null the result is the image directory plus "a.png". Only null falls back to bg; an empty
     * rendered name is used as it is.
     */
    BACKGROUND_SOURCE(true, gadget -> {
        String bg = gadget.gadgetData.getBackgroundImageName();
        String rbg = gadget.gadgetData.getRenderedBackgroundImageName();

        if (!hasText(bg)) {
            return null;
        } else {
            if (rbg == null) {
                rbg = bg;
            }

            return AdcSystem.getEditorImagesFolder() + File.separator + rbg;
        }
    }),
    /**
     * Returns the rendered name as stored, without the image directory; this check does not trim,
     * so a name made only of spaces is returned.
     */
    BACKGROUND_RENDER(true, gadget -> {
        String image = gadget.gadgetData.getRenderedBackgroundImageName();

        if (image == null || image.length() <= 0) {
            return null;
        }

        return image;
    }),
    /**
     * Unless the gadget is styled or keeps its URL, only the file name survives: "/x/y/btn.png"
     * becomes the image directory plus "btn.png".
     */
    FOREGROUND(true, gadget -> {
        String image = gadget.gadgetData.getForegroundImageUrl();

        if (!hasText(image)) {
            return null;
        } else if (gadget.hasForegroundOption()) {
            return image;
        } else if (gadget.isPipeLike()) {
            return image;
        } else {
            File file = new File(image);
            String name = file.getName();
            return AdcSystem.getEditorImagesFolder() + File.separator + name;
        }
    }),
    /**
     * Works like FOREGROUND but without the isPipeLike case, as do the two pressed
     * variants below.
     */
    FOREGROUND_LIT(true, gadget -> {
        String image = gadget.gadgetData.getForegroundImageLitUrl();

        if (!hasText(image)) {
            return null;
        } else if (gadget.hasForegroundOption()) {
            return image;
        } else {
            File file = new File(image);
            String name = file.getName();
            return AdcSystem.getEditorImagesFolder() + File.separator + name;
        }
    }),
    FOREGROUND_PRESSED(true, gadget -> {
        String image = gadget.gadgetData.getForegroundImagePressedUrl();

        if (!hasText(image)) {
            return null;
        } else if (gadget.hasForegroundOption()) {
            return image;
        } else {
            File file = new File(image);
            String name = file.getName();
            return AdcSystem.getEditorImagesFolder() + File.separator + name;
        }
    }),
    FOREGROUND_PRESSED_LIT(true, gadget -> {
        String image = gadget.gadgetData.getForegroundImagePressedLitUrl();

        if (!hasText(image)) {
            return null;
        } else if (gadget.hasForegroundOption()) {
            return image;
        } else {
            File file = new File(image);
            String name = file.getName();
            return AdcSystem.getEditorImagesFolder() + File.separator + name;
        }
    });

    public static ImageSource[] ALL_BACKGROUNDS = {
            BACKGROUND,
            BACKGROUND_NAME,
            BACKGROUND_SOURCE,
            BACKGROUND_RENDER
    };

    public static ImageSource[] ALL_FOREGROUNDS = {
            FOREGROUND,
            FOREGROUND_LIT,
            FOREGROUND_PRESSED,
            FOREGROUND_PRESSED_LIT
    };

    /**
     * True only for a non-null string that has something left after trim.
     */
    private static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    private Function<GadgetBase, String> urlGetter;
    private boolean isDeployed;

    ImageSource(boolean isDeployed, Function<GadgetBase, String> urlGetter) {
        this.isDeployed = isDeployed;
        this.urlGetter = urlGetter;
    }

    public String getUrl(GadgetBase gadget) {
        return urlGetter.apply(gadget);
    }

    public boolean isDeployed() {
        return isDeployed;
    }
}
