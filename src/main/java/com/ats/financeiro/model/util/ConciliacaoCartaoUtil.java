/*
 * Helpers for card reconciliation. One groups reconciliation records by card movement type. The
 * others turn the bank, agency and account strings of a RetornoCartao or RetornoPagamentoCartaoV3
 * into a numeric BancoAgenciaConta and build the message for an account that is not stored.
 */
package com.ats.financeiro.model.util;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class ConciliacaoCartaoUtil {
	
	private ConciliacaoCartaoUtil() {}
	
	public static Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo(Iterable<ConciliacaoCartao> conciliacao) {
		final Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo = new EnumMap<TipoMovimentoCartao, Collection<ConciliacaoCartao>>(TipoMovimentoCartao.class);
		// The EnumMap handed to MapUtil.classifica, with tipoMovimento as the property name,
		// iterates in the declaration order of TipoMovimentoCartao.
		MapUtil.classifica(conciliacoesPorTipo, conciliacao, ConciliacaoCartao.class, "tipoMovimento");
		return conciliacoesPorTipo;
	}
	
	public static BancoAgenciaConta bancoAgenciaConta(RetornoCartao retorno) {
		if (retorno == null) {
			return null;
		}
		return bancoAgenciaConta(retorno.getBanco(), retorno.getAgencia(), retorno.getContaBancaria());
	}
	
	public static BancoAgenciaConta bancoAgenciaConta(RetornoPagamentoCartaoV3 retorno) {
		if(retorno == null) {
			return null;			
		}
		return bancoAgenciaConta(retorno.getBanco(), retorno.getAgencia(), retorno.getContaBancaria());
	}
	
	public static BancoAgenciaConta bancoAgenciaConta(String banco, String agencia, String contaBancaria) {
		/* Se um desses códigos for vazio, a conta sera considerada como nao informada */
		if (NullUtil.isEmpty(banco) || NullUtil.isEmpty(agencia) || NullUtil.isEmpty(contaBancaria)) {
			return null;
		}
		// Bank and agency are parsed as long and cast to int, so codes beyond the int range wrap
		// around.
		int codigoBanco = (int)parseCodigoBancario(banco);
		int codigoAgencia = (int)parseCodigoBancario(agencia);
		final long numeroConta;
		// The account string passes through StringUtil.semOsUltimos with a count of 1 before
		// parsing; bank and agency do not.
		numeroConta = parseCodigoBancario(StringUtil.semOsUltimos(contaBancaria, 1));
		return criaBancoAgenciaConta(codigoBanco, codigoAgencia, numeroConta);
	}
	
	/**
	 * The #-number patterns print the codes without grouping separators, in the order account,
	 * agency, bank; a null bac throws NullPointerException.
	 */
	public static String mensagemBancoNaoEncontrado(final BancoAgenciaConta bac) {
		return MessageFormat.format("A conta {0,number,#} da agência {1,number,#}  do banco {2,number,#}, presente no extrato, não consta no banco de dados.", bac.getNumeroConta(), bac.getCodigoAgencia(), bac.getCodigoBanco());
	}
	
	/**
	 * Returns an anonymous immutable implementation that captures the three final values.
	 */
	private static BancoAgenciaConta criaBancoAgenciaConta(final int codigoBanco, final int codigoAgencia, final long numeroConta) {
		return new BancoAgenciaConta() {
			@Override
			public int getCodigoBanco() {
				return codigoBanco;
			}
			
			@Override
			public int getCodigoAgencia() {
				return codigoAgencia;
			}
			
			@Override
			public long getNumeroConta() {
				return numeroConta;
			}
			
			@Override
			public String toString() {
				// Plain placeholders format numbers with the default locale, so an account such as
				// 12345 may show as 12,345 here, unlike in the message above.
				return MessageFormat.format("({0}, {1}, {2})", codigoBanco, codigoAgencia, numeroConta);
			}
		};
	}
	
	/**
	 * Long.parseLong throws NumberFormatException unless the trimmed code, without leading
	 * zeros, is digits within long range.
	 */
	private static long parseCodigoBancario(String s) {
		return Long.parseLong(StringUtil.retiraZerosEsquerda(s.trim()));
	}
	
	/**
	 * Numeric bank, agency and account triple produced by bancoAgenciaConta.
	 */
	public interface BancoAgenciaConta {
		int getCodigoBanco();
		
		int getCodigoAgencia();
		
		long getNumeroConta();
	}
	
}
