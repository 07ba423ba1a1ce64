/*
 * Shows a warning with an icon, a message, and Close and Detail buttons, and can expand to show a
 * scrollable detail text. The caller sets the texts with setMessage and setDetail before open,
 * since SWT rejects null in setText. The Detail button toggles a text area attached to the shell
 * below the dialog area. It grows the shell by 185 pixels when the area opens and shrinks it by
 * the same amount when the area closes.
 */
package com.fennolio.veb.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WarningDialog extends Dialog{
	/**
	 * Starts as the parent and becomes the dialog's own shell in configureShell. The detail area
	 * and the resizing both use this shell.
	 */
	private Shell shell;
	private Composite composite;
	private String strMessage;
	private String strDetail;
	
	/**
	 * Non-null exactly while the detail area is shown, and handleDetailButtonSelect uses it as the
	 * toggle state.
	 */
	private Composite compositeDetailArea;
	private Text txtDetail;

	public WarningDialog(Shell parentShell) {
		super(parentShell);
		shell = parentShell;
	}

	protected void configureShell(Shell newShell) {

		super.configureShell(newShell);
		shell = newShell;
		shell.setText("Warning Dialog");
	}

	//No default buttons; the dialog area creates its own.
	protected void createButtonsForButtonBar(Composite parent) {
	}

	protected Control createDialogArea(Composite parent) {

		composite = (Composite) super.createDialogArea(parent);
		// Four columns: the first row is four empty spacer labels, the second is the icon plus the
		// message spanning three columns, and the third is two spacers followed by Close and
		// Detail.
		composite.setLayout(new GridLayout(4, false));
		
		Label lblNullLabel1 = new Label(composite, SWT.NONE);
		Label lblNullLabel2 = new Label(composite, SWT.NONE);
		Label lblNullLabel3 = new Label(composite, SWT.NONE);
		Label lblNullLabel4 = new Label(composite, SWT.NONE);
		
		Label labelImg = new Label(composite, SWT.NONE);
		// The image is an operating-system resource that garbage collection does not free, so it
		// is disposed together with the label that shows it.
		final Image imgWarning = AbstractUIPlugin.imageDescriptorFromPlugin("com.fennolio.veb.common","icon/icon_warning.ico").createImage();
		labelImg.setImage(imgWarning);
		labelImg.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				imgWarning.dispose();
			}
		});
		
		Label lblComment = new Label(composite, SWT.WRAP);
		GridData gridData_lblComment = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gridData_lblComment.widthHint = 467;
		// A height of four text lines leaves room for a wrapped message.
		gridData_lblComment.heightHint = convertHeightInCharsToPixels(4);
		lblComment.setLayoutData(gridData_lblComment);
		lblComment.setText(strMessage);
		
		Label lblNullLabel5 = new Label(composite, SWT.NONE);
		Label lblNullLabel6 = new Label(composite, SWT.NONE);
		GridData gridData_lblNullLabel6 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_lblNullLabel6.widthHint = 286;
		// The wide blank label pushes Close and Detail toward the right end of the row.
		lblNullLabel6.setLayoutData(gridData_lblNullLabel6);
		lblNullLabel6.setText("                  ");

		// Close button
		Button btnClose = new Button(composite, SWT.NONE);
		GridData gridData_btnClose = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_btnClose.widthHint = 82;
		btnClose.setLayoutData(gridData_btnClose);
		btnClose.setText("Close");
		btnClose.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				//To close the dialog with ok pressed.
				close();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});

		//Detail button
		Button btnDetail = new Button(composite, SWT.NONE);
		GridData gridData_btnDetail = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_btnDetail.widthHint = 82;
		btnDetail.setLayoutData(gridData_btnDetail);
		btnDetail.setText("Detail >>>");
		btnDetail.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				handleDetailButtonSelect();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}});
		
		return composite;
	}
	
	public void setMessage(String message){
		this.strMessage = message;
	}
	
	public void setDetail(String detail){
		this.strDetail = detail;
	}
	
	/**
	 * For example, a 500x200 shell becomes 500x385 on the first click and 500x200 again on the
	 * second. Each expansion builds a new area holding the current detail text.
	 */
	protected void handleDetailButtonSelect() {
		if (compositeDetailArea == null) {
			//expanding
			createCompositeDetailArea();
			txtDetail.setText(strDetail);
			shell.layout();			
			// layout runs before the resize so that the new area is placed first; the extra 185
			// pixels then give it room.
			shell.setSize(shell.getSize().x, shell.getSize().y + 185);
		} else {
			//collapsing
			compositeDetailArea.dispose();
			// Cleared after disposal so that the next click rebuilds the area instead of touching
			// a disposed widget.
			compositeDetailArea = null;
			shell.layout();
			shell.setSize(shell.getSize().x, shell.getSize().y - 185);
		}

	}
	
	private void createCompositeDetailArea() {

		//Creating the detail composite.
		GridLayout gLayCompDetailArea = new GridLayout();
		gLayCompDetailArea.verticalSpacing = 17;

		GridData gLayText = new GridData();
		gLayText.horizontalAlignment = GridData.FILL;
		gLayText.grabExcessHorizontalSpace = true;
		gLayText.grabExcessVerticalSpace = true;
		gLayText.horizontalIndent = 0;
		gLayText.verticalAlignment = GridData.FILL;

		GridData gLayComp2 = new GridData();
		gLayComp2.grabExcessHorizontalSpace = true;
		gLayComp2.horizontalIndent = 0;
		gLayComp2.horizontalAlignment = GridData.FILL;
		gLayComp2.verticalAlignment = GridData.FILL;
		gLayComp2.verticalSpan = 20;
		gLayComp2.grabExcessVerticalSpace = true;

		// Parented to the shell rather than to composite, so the area takes a row below the whole
		// dialog area. Its GridData relies on the GridLayout that JFace gives the shell.
		compositeDetailArea = new Composite(shell, SWT.NONE);
		compositeDetailArea.setLayoutData(gLayComp2);
		compositeDetailArea.setLayout(gLayCompDetailArea);

		// Read-only and multi-line with both scrollbars, so long detail can be scrolled but not
		// edited.
		txtDetail = new Text(compositeDetailArea, SWT.H_SCROLL | SWT.READ_ONLY | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		txtDetail.setLayoutData(gLayText);
		txtDetail.setText(strDetail);

	}


}
