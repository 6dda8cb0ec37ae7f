package com.pelredex.bpm;

/**
 * Enum com valores de classe css de sucess, warning ou danger,
 * para ser usado na tela de aguardar do processo 
 *
 */
public enum WaitType {
	
	/**
	 * Each constant holds the CSS class the process waiting screen applies to its text.
	 */
	SUCESS("text-sucess"),
	WARNING("text-warning"),
	DANGER("text-danger");
	
	private String classCss;
	
	private WaitType(final String classCss) {
		this.classCss = classCss;
	}

	public String getClassCss() {
		return classCss;
	}

}
