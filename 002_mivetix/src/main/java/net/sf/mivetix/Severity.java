package net.sf.mivetix;

import javax.swing.Icon;

import net.sf.mivetix.resources.WizardIcons;

/**
 * This enum describes the severity that is sent to the wizard view.
 * 
 *
 */
public enum Severity {

	/**
	 * Each constant supplies its own icon, so the header can show one without checking which
	 * severity it has.
	 */
	ERROR {
		@Override
		public Icon icon() {
			return WizardIcons.EXCLAMATION.icon();
		}
	},

	WARNING {
		@Override
		public Icon icon() {
			return WizardIcons.WARNING.icon();
		}
	},

	INFO {
		@Override
		public Icon icon() {
			return WizardIcons.INFORMATION.icon();
		}
	},
	
	;

	/**
	 * Each call loads the image anew through WizardIcons and throws if the file is missing.
	 */
	public abstract Icon icon();

}
