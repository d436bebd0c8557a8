/*
 * Wraps an InformacaoImpressoraECF entity to show its printer serial in readable form, decrypting
 * the stored encrypted value each time it is read and keeping no decrypted copy.
 */
package com.ats.ecf.model.decorator;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

public class InformacaoImpressoraECFDecorator<T extends InformacaoImpressoraECF> extends PersistentWrapperImpl<T> {
	private static final long serialVersionUID = -7548485864945950402L;

	public InformacaoImpressoraECFDecorator() {
	}

	public InformacaoImpressoraECFDecorator(T target) {
		super(target);
	}

	/**
	 * When NullUtil reports the stored value as empty, this returns "" without reaching
	 * EncryptionUtil, so an unset serial gives an empty string.
	 */
	public String getNumeroFabricacao() {
		String encriptado = getTarget().getSerialImpressoraEncriptado();
		if (NullUtil.isEmpty(encriptado)) {
			return "";
		}
		return EncryptionUtil.decriptaReversivel(encriptado);
	}

}
