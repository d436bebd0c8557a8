/*
 * Places the request and response folders under C:/tef_dial/, as req and resp.
 */
package com.ats.tef.service.impl;

import java.io.File;

public class DialDiretorioTEFImpl extends AbstractDiretorioTEF {

	@Override
	protected File getPastaRaiz() {
		return new File("C:/tef_dial/");
	}

}
