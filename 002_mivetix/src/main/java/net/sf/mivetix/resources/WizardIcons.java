/*
 * Loads each wizard icon from a PNG resource named after its constant, resolved next to this
 * class.
 */
package net.sf.mivetix.resources;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum WizardIcons {

	APPLICATION, ACCEPT, EXCLAMATION, INFORMATION, WARNING;

	public Icon icon() {

		// Locale.ROOT keeps the lowercasing independent of locale, so INFORMATION becomes
		// information.png.
		String path = name().toLowerCase(Locale.ROOT) + ".png";

		URL url = getClass().getResource(path);
		if (url != null) {
			return new ImageIcon(url);
		}

		// A missing file raises MissingResourceException instead of returning null.
		throw new MissingResourceException("Unable to locate an icon: " + path, getClass().getName(), toString());
	}

}
