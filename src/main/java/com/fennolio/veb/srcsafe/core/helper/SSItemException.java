package com.fennolio.veb.srcsafe.core.helper;

/**
 * <p>
 * represents an error that occurs in the SSItem class
 * 
 */
public class SSItemException extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Spec of the item that failed; null when the no-argument constructor was used.
	 */
	private String spec;

	/**
	 * constructor
	 * 
	 */
	public SSItemException() {

	}

	/**
	 * constructor
	 * 
	 * @param errMessage
	 *            error message
	 * @param dataBaseIni
	 *            name of source control database
	 * @param specification
	 *            name specification of this SSItem
	 */
	public SSItemException(String errMessage, String dataBaseIni,
			String specification) {
		// The message goes to Exception; the specification is kept for getSpec.
		super(errMessage);
		this.setSpec(specification);
	}

	/**
	 * Gets the name specification of this SSItem .
	 * 
	 * @return the name specification
	 */
	public String getSpec() {
		return this.spec;
	}

	/**
	 * sets the name specification of this SSItem.
	 * 
	 * @param specification
	 *            the name of the SSItem
	 */
	public void setSpec(String specification) {
		this.spec = specification;
	}

}
