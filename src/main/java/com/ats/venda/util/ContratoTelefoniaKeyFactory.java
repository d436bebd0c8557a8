/*
 * Builds grouping keys for telephony order items with cglib's KeyFactory, whose generated key
 * objects compare equal when all their arguments are equal. Two items share a key when their
 * order, operation, plan, trimmed phone number and contract match. The exception is an item whose
 * operation has the handsets-only official code or is of type SERVICO: it also carries its own id,
 * so it always gets a key of its own.
 */
package com.ats.venda.util;

import com.ats.framework.util.SimpleKeyFactory;
import com.ats.framework.util.StringUtil;
import com.ats.telefonia.util.OperacaoTelefoniaUtil;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import net.sf.cglib.core.KeyFactory;

public class ContratoTelefoniaKeyFactory implements SimpleKeyFactory<PedidoItemTelefonia> {

	/**
	 * The generated key class is created once and shared by every call.
	 */
	private static final InternalKeyFactory KEY_FACTORY = (InternalKeyFactory) KeyFactory.create(InternalKeyFactory.class);

	@Override
	public Object newInstance(PedidoItemTelefonia item) {
		if (item.getOperacaoTelefonia().getCodigoOficial().equals(OperacaoTelefoniaUtil.getCodigoOficialVendaSoAparelhos())
				|| item.getOperacaoTelefonia().getTipoOperacao() == TipoOperacao.SERVICO) {
			// Putting the item id in the last slot keeps these items apart even when every other
			// field matches, and the item id must be non-null here.
			return KEY_FACTORY.newInstance(item.getPedido(), item.getOperacaoTelefonia(), item.getPlanoTelefonia(),
					StringUtil.aplicarTrim(item.getNumeroTelefone()), StringUtil.aplicarTrim(item.getContrato()), item.getId().toString());
		}
		// Passing an empty string in the last slot lets items with equal order, operation, plan,
		// phone and contract collapse into one key.
		return KEY_FACTORY.newInstance(item.getPedido(), item.getOperacaoTelefonia(), item.getPlanoTelefonia(),
				StringUtil.aplicarTrim(item.getNumeroTelefone()), StringUtil.aplicarTrim(item.getContrato()), "");
	}

	private interface InternalKeyFactory {

		public Object newInstance(DoctoPedidoDevolucao pedido, OperacaoTelefonia operacaoTelefonia, PlanoTelefonia planoTelefonia,
				String numeroTelefone, String contrato, String uid);
	}

}
