/*
 * Fixes the root folder for this directory set, which the integration test registers under
 * TEF_DISC, at a local path.
 */
package com.ats.tef.service.impl;

import java.io.File;

public class DiscDiretorioTEFImpl extends AbstractDiretorioTEF {

	@Override
	protected File getPastaRaiz() {
		return new File("C:/tef_disc/");
	}

}
