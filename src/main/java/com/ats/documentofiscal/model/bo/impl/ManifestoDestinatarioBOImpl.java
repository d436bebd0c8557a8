/*
 * Prepares and validates recipient manifests identified by a 44-character access key. Before
 * saving, the communication-failure flag is made non-null, emission defaults to the current date
 * and the key is reduced to digits. Validation checks the fields and allows a reason only for
 * "operation not performed". For new records it queries the DAO by key to block repeated types and
 * a late "Ciência da operação".
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.dao.ManifestoDestinatarioDAO;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

public class ManifestoDestinatarioBOImpl<Pojo extends ManifestoDestinatario> extends GenericBO<Pojo, Long> implements ManifestoDestinatarioBO<Pojo> {

	private static final long serialVersionUID = 4998287107377811970L;

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// A null flag is replaced by a non-null boolean, so the stored value is never null.
		pojo.setFalhaComunicacao(NullUtil.booleanNotNull(pojo.getFalhaComunicacao()));
		pojo.setEmissao(NullUtil.coalesce(pojo.getEmissao(), new Date()));
		pojo.setChaveAcesso(StringUtil.somenteDigitos(pojo.getChaveAcesso()));
		super.preparaGravacao(pojo);
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL()
				.naoVazio("Chave de acesso", pojo.getChaveAcesso())
				.tamanhoExato("Chave de acesso", pojo.getChaveAcesso(), 44)
				.naoNulo("Tipo", pojo.getTipo());
		if (TipoManifestoDestinatario.OPERACAO_NAO_REALIZADA.equals(pojo.getTipo())) {
			// For this type a reason of 15 to 255 characters is required. Every other type must
			// leave it empty.
			validation.naoVazio("Motivo", pojo.getMotivo()).tamanhoEntre("Motivo", pojo.getMotivo(), 15, 255);
		} else {
			if (!NullUtil.isEmpty(pojo.getMotivo())) {
				validation.erro("O motivo deve ser preenchido somente para \"Operação não realizada\".");
			}
		}
		// Field checks are evaluated here, before the access-key lookup below.
		validation.valida();
		// Duplicate checks apply only to new records (null id), so editing an existing manifest is
		// not compared with the others on the same key.
		if (pojo.getId() == null) {
			List<Pojo> list = getManifestoDAO().listaPorChave(pojo.getChaveAcesso());
			for (Pojo pj : NullUtil.listNotNull(list)) {
				if (pj.getTipo().equals(pojo.getTipo())) {
					validation.erro(MessageFormat.format(
							"Já foi realizado outro manifesto do tipo \"{0}\" para esta chave de acesso.",
							EnumUtil.descreve(pojo.getTipo())
							)).valida();
					break;
				}
			}
			// Ciência da operação can only be the first manifest for a key. For example, a key
			// that already has a confirmation rejects a new ciência.
			if (TipoManifestoDestinatario.CIENCIA_OPERACAO.equals(pojo.getTipo()) && !NullUtil.isEmpty(list)) {
				validation.erro("Já foi feito outro tipo de manifesto, portanto não será possível completar o manifesto do tipo \"Ciência da operação\".").valida();
			}
		}
		return super.valida(pojo);
	}
	
	@SuppressWarnings("unchecked")
	private ManifestoDestinatarioDAO<Pojo> getManifestoDAO() {
		return (ManifestoDestinatarioDAO<Pojo>)getDao();
	}
	
}
