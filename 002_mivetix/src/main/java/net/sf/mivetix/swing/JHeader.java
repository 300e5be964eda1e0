/*
 * Top banner of the wizard dialog: a bold title, a wrapping read-only description and a status
 * line, with the application icon beside them on a white etched panel. Callers fill it through
 * setTitle, setDescription or setPage, and setMessage shows or hides the status line.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.sf.mivetix.IPage;
import net.sf.mivetix.Severity;
import net.sf.mivetix.resources.WizardIcons;

class JHeader {

	private static final long serialVersionUID = 1L;

	private final JLabel title = new JLabel();

	private final JTextArea description = new JTextArea();

	private final JPanel panel = new JPanel();

	private final JLabel statusText = new JLabel();

	@Inject
	public JHeader() {
		initTitle();
		initStatusText();
		initPanel();
		initDescription();
		layoutComponents();
	}

	public Component getPanel() {
		return panel;
	}

	private void initDescription() {
		// A fresh JLabel supplies the label font, so the description matches the other text rather
		// than using the text-area font.
		description.setFont(new JLabel().getFont());
		description.setEditable(false);
		description.setWrapStyleWord(true);
		description.setLineWrap(true);
	}

	private void initStatusText() {
		statusText.setVisible(false);
	}

	private void initPanel() {
		panel.setBackground(Color.white);
		panel.setBorder(BorderFactory.createEtchedBorder());
	}

	private void initTitle() {
		title.setFont(new Font("Sans-Serif", Font.BOLD, 14));
	}

	private void layoutComponents() {
		panel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// gridy stays RELATIVE while gridx is 0, so the title, description and status line stack
		// in one column, each below the previous one.
		c.gridx = 0;
		c.insets = new Insets(5, 5, 1, 5);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(title, c);

		c.weightx = 1.0d;
		// Only the description has vertical weight, so it absorbs extra height; weightx 1 carries
		// over to the status line.
		c.weighty = 1.0d;
		panel.add(description, c);

		c.weighty = 0d;
		c.insets = new Insets(2, 5, 5, 5);
		panel.add(statusText, c);

		c.gridx = 1;
		// The icon sits in column 1, spans three rows and hugs the bottom with no insets.
		c.gridheight = 3;
		c.anchor = GridBagConstraints.SOUTH;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(new JLabel(WizardIcons.APPLICATION.icon()), c);
	}

	public void setDescription(String descriptionString) {
		description.setText(descriptionString);
	}

	public void setMessage(Severity severity, String errorMessage) {
		// If either argument is null, the status line is hidden. For example, (WARNING, text)
		// shows the text with the warning icon.
		if (errorMessage == null || severity == null) {
			statusText.setVisible(false);
		} else {
			statusText.setVisible(true);
			statusText.setIcon(severity.icon());
			statusText.setText(errorMessage);
		}
	}

	public void setPage(IPage page) {
		description.setText(page.getDescription());
	}

	public void setTitle(String titleString) {
		title.setText(titleString);
	}

}
