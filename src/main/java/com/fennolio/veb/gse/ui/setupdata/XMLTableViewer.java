/*
 * Shows an XML element's attribute/value pairs in a two-column tree with an editable Value column,
 * plus a language combo and optional Add, Up, Down and Remove buttons. The constructor flags
 * decide which buttons createControl builds, and a button that was not built makes its listener
 * methods and layout steps do nothing. Choosing a language in the combo runs a
 * ChangeLanguageAction on the factory. When the factory reports a property change, the combo text
 * and the tree are refreshed. Layout is absolute: a resize listener recomputes every bound and
 * splits the column widths by the golden ratio.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.action.ChangeLanguageAction;
import com.fennolio.veb.gse.ui.setupdata.action.OperationAction;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class XMLTableViewer implements PropertyChangeListener {
	/**
	 * Set only by the six-argument constructor; the other constructors leave it null, so the combo
	 * gets no languages and the viewer is not registered for property changes.
	 */
	private XMLElementFactory factory;
	private TreeViewer treeViewer;
	// 1.618 (golden proportion)---5---widthButton---15--
	private static int[] goldenSection = { 618, 1000 };
	private static final int space = 5;
	private static final int widthButton = 75;
	private static final int heightButton = 25;
	private Tree tree;
	private Button Button_Add;
	private Button Button_Up;
	private Button Button_Down;
	private Button Button_Remove;
	private Combo combo_Add;

	/**
	 * Read by createControl to decide whether each button is built, and again on every resize
	 * before setting its bounds.
	 */
	private boolean use_Button_Add = false;
	private boolean use_Button_Up = false;
	private boolean use_Button_Down = false;
	private boolean use_Button_Remove = false;

	private static String[] ColumnName = { "Attribute", "Value" };

	public XMLTableViewer(Composite parent) {
		createControl(parent);
	}

	/*
	 * use_Button_Add, use_Button_Up, use_Button_Down, use_Button_Remove will
	 * decide which button is used.
	 */
	public XMLTableViewer(Composite parent, boolean use_Button_Add,
			boolean use_Button_Up, boolean use_Button_Down,
			boolean use_Button_Remove, XMLElementFactory factory) {
		this.use_Button_Add = use_Button_Add;
		this.use_Button_Up = use_Button_Up;
		this.use_Button_Down = use_Button_Down;
		this.use_Button_Remove = use_Button_Remove;
		this.factory = factory;
		this.factory.addPropertyChangeListener(this);
		createControl(parent);
	}

	/*
	 * use_Button_Add and use_Button_Up_Down_Remove will decide which button
	 * is used.
	 */
	public XMLTableViewer(Composite parent, boolean use_Button_Add,
			boolean use_Button_Up_Down_Remove) {
		this.use_Button_Add = use_Button_Add;
		this.use_Button_Up = use_Button_Up_Down_Remove;
		this.use_Button_Down = use_Button_Up_Down_Remove;
		this.use_Button_Remove = use_Button_Up_Down_Remove;
		createControl(parent);
	}

	/**
	 * The Add button is shown only when the new input is a StringXMLElement and hidden for any
	 * other input, including null.
	 */
	public void setInput(XMLElement xmlElement) {
		treeViewer.setInput(xmlElement);
		if (Button_Add != null)
			Button_Add.setVisible(xmlElement instanceof StringXMLElement);
		treeViewer.refresh();
	}

	/**
	 * A listener passed to any add or remove method is ignored if that button was not built.
	 */
	public void addAddListener(SelectionListener listener) {
		if (Button_Add != null && this.use_Button_Add)
			this.Button_Add.addSelectionListener(listener);

	}

	public void addUpListener(SelectionListener listener) {
		if (Button_Up != null && this.use_Button_Up)
			this.Button_Up.addSelectionListener(listener);
	}

	public void addDownListener(SelectionListener listener) {
		if (Button_Down != null && this.use_Button_Down)
			this.Button_Down.addSelectionListener(listener);
	}

	public void addRemoveListener(SelectionListener listener) {
		if (Button_Remove != null && this.use_Button_Remove)
			this.Button_Remove.addSelectionListener(listener);
	}

	public void removeAddListener(SelectionListener listener) {
		if (Button_Add != null && this.use_Button_Add)
			this.Button_Add.removeSelectionListener(listener);

	}

	public void removeUpListener(SelectionListener listener) {
		if (Button_Up != null && this.use_Button_Up)
			this.Button_Up.removeSelectionListener(listener);
	}

	public void removeDownListener(SelectionListener listener) {
		if (Button_Down != null && this.use_Button_Down)
			this.Button_Down.removeSelectionListener(listener);
	}

	public void removeRemoveListener(SelectionListener listener) {
		if (Button_Remove != null && this.use_Button_Remove)
			this.Button_Remove.removeSelectionListener(listener);
	}

	/**
	 * Returns the empty string if the combo has not been created yet.
	 */
	public String getComboString() {
		if (this.combo_Add != null)
			return combo_Add.getText();
		else
			return "";
	}

	public TreeViewer getViewer() {
		return treeViewer;
	}

	private void createControl(final Composite parent) {
		final Composite composite_Right = new Composite(parent, SWT.NONE);
		// With no layout manager, the bounds of every child come only from the resize listener
		// below.
		composite_Right.setLayout(null);

		treeViewer = new TreeViewer(composite_Right, SWT.BORDER | SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		tree = treeViewer.getTree();
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);

		final TreeViewerColumn TableColumn_Attribute = new TreeViewerColumn(
				treeViewer, SWT.NONE, 0);
		TableColumn_Attribute.getColumn().setWidth(100);
		TableColumn_Attribute.getColumn().setMoveable(true);
		TableColumn_Attribute.getColumn().setResizable(true);
		TableColumn_Attribute.getColumn().setText(ColumnName[0]);

		final TreeViewerColumn TableColumn_Value = new TreeViewerColumn(
				treeViewer, SWT.NONE, 1);
		TableColumn_Value.getColumn().setWidth(100);
		TableColumn_Value.getColumn().setMoveable(true);
		TableColumn_Value.getColumn().setResizable(true);
		TableColumn_Value.getColumn().setText(ColumnName[1]);
		// Only the Value column is editable. The Attribute column is display-only.
		TableColumn_Value.setEditingSupport(new AttributeEditingSupport(
				treeViewer));

		treeViewer.setLabelProvider(new AttributeValuePairTableLableProvider());
		treeViewer
				.setContentProvider(new XMLElementAttributeValueTableViewerContentProvider());

		if (this.use_Button_Add) {
			Button_Add = new Button(composite_Right, SWT.NONE);
			Button_Add.setText("Add");
			// Starts hidden. setInput reveals it when the input is a StringXMLElement.
			Button_Add.setVisible(false);
		}
		if (this.use_Button_Up) {
			Button_Up = new Button(composite_Right, SWT.NONE);
			Button_Up.setText("Up");
		}

		if (this.use_Button_Down) {
			Button_Down = new Button(composite_Right, SWT.NONE);
			Button_Down.setText("Down");
		}

		if (this.use_Button_Remove) {
			Button_Remove = new Button(composite_Right, SWT.NONE);
			Button_Remove.setText("Remove");
		}

		combo_Add = new Combo(composite_Right, SWT.NONE);
		if (factory != null) {
			for (String languages : factory.getSupportedLanguages()) {
				combo_Add.add(languages);
			}
		}
		// Selecting index 0 on an empty combo has no effect, so this is harmless when no factory
		// supplied languages.
		combo_Add.select(0);
		combo_Add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The language change goes through an OperationAction that carries the factory's
				// undo context, rather than changing the factory directly.
				OperationAction action = new ChangeLanguageAction(factory,
						getComboString(), factory.getUndoContext());
				action.run();
			}
		});

		composite_Right.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle rec_ClientArea = composite_Right.getClientArea();

				// The combo spans the full width except a 5-pixel left margin, a 75-pixel button
				// column and two more gaps. For example, a client width of 500 gives 500-75-15 =
				// 410.
				Rectangle rec_combo_Add = new Rectangle(rec_ClientArea.x
						+ space, rec_ClientArea.y + space,
						rec_ClientArea.width - widthButton - space * 3,
						heightButton);

				Rectangle rec_Button_Add = new Rectangle(rec_combo_Add.x
						+ rec_combo_Add.width + space, rec_combo_Add.y,
						widthButton, heightButton);

				// The tree sits directly below the combo (5 + 25 + 5 = 35 pixels down) and has the
				// same width. Its height is the client height minus 40 (three gaps plus the combo
				// height).
				Rectangle rec_table = new Rectangle(rec_combo_Add.x, rec_combo_Add.y
						+ space + heightButton, rec_combo_Add.width,
						rec_ClientArea.height - space * 3
								- rec_combo_Add.height);

				// Up, Down and Remove are stacked against the bottom of the right-hand column,
				// with Remove lowest at height-30, Down at height-60 and Up at height-90.
				Rectangle rec_Button_Up = new Rectangle(rec_table.x
						+ rec_table.width + space, rec_ClientArea.height
						- heightButton * 3 - space * 3, widthButton,
						heightButton);

				Rectangle rec_Button_Down = new Rectangle(rec_table.x
						+ rec_table.width + space, rec_ClientArea.height
						- heightButton * 2 - space * 2, widthButton,
						heightButton);

				Rectangle rec_Button_Remove = new Rectangle(rec_table.x
						+ rec_table.width + space, rec_ClientArea.height
						- heightButton - space, widthButton, heightButton);

				combo_Add.setBounds(rec_combo_Add);

				tree.setBounds(rec_table);
				if (use_Button_Add)
					Button_Add.setBounds(rec_Button_Add);

				if (use_Button_Up)
					Button_Up.setBounds(rec_Button_Up);

				if (use_Button_Down)
					Button_Down.setBounds(rec_Button_Down);

				if (use_Button_Remove)
					Button_Remove.setBounds(rec_Button_Remove);

				// The integer division happens before the 0.95 factor. For a 410-pixel tree,
				// 410*618/1618 = 156, which scales to 148, and 410*1000/1618 = 253, which scales
				// to 240. The 22 pixels left over keep a horizontal scrollbar from appearing.
				TableColumn_Attribute.getColumn().setWidth(
						(int) (rec_table.width * goldenSection[0]
								/ (goldenSection[0] + goldenSection[1]) * 0.95));
				TableColumn_Value.getColumn().setWidth(
						(int) (rec_table.width * goldenSection[1]
								/ (goldenSection[0] + goldenSection[1]) * 0.95));

			}
		});
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		this.combo_Add.setText(StringFactory.getLanguage());
		this.treeViewer.refresh();
	}
}
