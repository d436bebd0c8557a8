/*
 * Models one card confirmation being reconciled, identified by operator, send date, authorization
 * code, document number and RO number, together with the per-item results found for it. criaChave
 * turns those five values into a cglib key object, so confirmations can be matched by content, for
 * example in hash maps. Each ResultadoConciliacao pairs a return line with a receivable and
 * collects error messages. isSemProblemas combines the inherited header check with every result's
 * messages. compareTo gives a fixed natural order over the identifying properties.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.OrderingUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sf.cglib.core.KeyFactory;

public class ConciliacaoCartaoConfirmacao extends ConciliacaoCartao implements Comparable<ConciliacaoCartaoConfirmacao> {

	private static final long serialVersionUID = -1131899142845724077L;
	
	/**
	 * Key shape for cglib's KeyFactory. The generated newInstance returns an object whose equals
	 * and hashCode are built from these five arguments in this order, so two keys match only when
	 * all five parts are equal.
	 */
	private interface ConciliacaKeyFactory {
		Object newInstance(
			TipoOperadoraCartao operadora,
			Date dataEnvio,
			String codigoAutorizacao,
			String numeroDocumento,
			String numeroRO
		
		);
	}
	
	private static final ConciliacaKeyFactory KEY_FACTORY = 
			ConciliacaKeyFactory.class.cast(KeyFactory.create(ConciliacaKeyFactory.class));

	/**
	 * Natural order used by compareTo. The OrderingUtil comparator is given these property names,
	 * starting with send date and operator and ending with the RO number.
	 */
	private static final Comparator<ConciliacaoCartaoConfirmacao> COMPARATOR =
		OrderingUtil.ordenadoPor(
			ConciliacaoCartaoConfirmacao.class,
			new String[] {"dataEnvioCartao","operadora","numeroContrato","codigoAutorizacaoCartao","numeroDocumentoCartao","numeroRoCartao"});
	
	private Date dataEnvioCartao;
	private String codigoAutorizacaoCartao;
	private String numeroDocumentoCartao;
	private String numeroRoCartao;
	/**
	 * Per-item outcomes, starting empty. getResultados hands out this list itself, so callers fill
	 * it directly.
	 */
	private List<ResultadoConciliacao> resultados = new ArrayList<ResultadoConciliacao>();
	
	/**
	 * Builds the matching key. The three text parts pass through NullUtil.stringNotNull and are
	 * then trimmed, so " 123 " and "123" give equal keys. Operator and date are used unchanged.
	 */
	public static Object criaChave(
		TipoOperadoraCartao operadora,
		Date dataEnvio,
		String codigoAutorizacao,
		String numeroDocumento,
		String numeroRO) {
		
		codigoAutorizacao = NullUtil.stringNotNull(codigoAutorizacao).trim();
		numeroDocumento = NullUtil.stringNotNull(numeroDocumento).trim();
		numeroRO = NullUtil.stringNotNull(numeroRO).trim();
		
		return KEY_FACTORY.newInstance(operadora, dataEnvio, codigoAutorizacao, numeroDocumento, numeroRO);
		
	}
	
	/**
	 * Same key read from an existing confirmation's fields; conc must not be null.
	 */
	public static Object criaChave(ConciliacaoCartaoConfirmacao conc) {
		return criaChave(conc.getOperadora(), conc.getDataEnvioCartao(), conc.getCodigoAutorizacaoCartao(), conc.getNumeroDocumentoCartao(), conc.getNumeroRoCartao());
	}

	public Date getDataEnvioCartao() {
		return dataEnvioCartao;
	}	

	public void setDataEnvioCartao(Date dataEnvioCartao) {
		this.dataEnvioCartao = dataEnvioCartao;
	}

	public String getCodigoAutorizacaoCartao() {
		return codigoAutorizacaoCartao;
	}

	public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
		this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
	}

	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}

	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}

	public String getNumeroRoCartao() {
		return numeroRoCartao;
	}

	public void setNumeroRoCartao(String numeroRoCartao) {
		this.numeroRoCartao = numeroRoCartao;
	}
	
	public List<ResultadoConciliacao> getResultados() {
		return resultados;
	}
	
	/**
	 * The header check runs first and returns early. After that, the first result holding any
	 * message makes the whole confirmation problematic. An empty result list adds no problems.
	 */
	@Override
	public boolean isSemProblemas() {
		
		if (!isSemProblemasCabecalho()) {
			return false;
		}
		
		for (ResultadoConciliacao res : getResultados()) {
			if (!res.isSemProblemas()) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * One pairing of an operator return line with a receivable, with the value and day differences
	 * and the messages recorded while reconciling it.
	 */
	public static class ResultadoConciliacao implements Serializable {
		
		private static final long serialVersionUID = 5508655136996567153L;
		
		private RetornoPagamentoCartaoV3 retorno;
		private DocumentoReceber receber;
		private ContaBancaria contaBancaria;
		private BigDecimal valorAbertoReceber;
		private Integer diferencaDias;
		private BigDecimal diferencaValor;
		/**
		 * Starts as PENDENTE; limpaStatus sets it to null, not back to PENDENTE.
		 */
		private StatusRetornoCartao status = StatusRetornoCartao.PENDENTE;
		private ListaMensagens mensagens = new ListaMensagens();
		private Long retornoId;
		private String chaveFinanciamento;
		private String chaveParcela;
		
		/**
		 * Takes the parcel number from the return when one is set. Otherwise it reads the
		 * receivable's sequence, so receber must then be set.
		 */
		public int getNumeroParcela() {
			return retorno != null
				? NullUtil.integerNotNull(retorno.getNumeroParcela())
				: NullUtil.integerNotNull(receber.getSequencialParcela());
		}
		
		public ListaMensagens getMensagens() {
			return mensagens;
		}
		
		public boolean isSemProblemas() {
			return !getMensagens().contemMensagens();
		}
		
		/**
		 * Recording a status also adds its description as an error, so isSemProblemas is false
		 * after any call.
		 */
		public void addStatus(StatusRetornoCartao status) {
			setStatus(status);
			getMensagens().adicionarErro(status.getDescricao());
		}
		
		/**
		 * Replaces the message list rather than emptying it, so a list obtained earlier from
		 * getMensagens keeps its old messages.
		 */
		public void limpaStatus() {
			setStatus(null);
			mensagens = new ListaMensagens();
		}
		
		public StatusRetornoCartao getStatus() {
			return status;
		}
		
		public void setStatus(StatusRetornoCartao status) {
			this.status = status;
		}
		
		public RetornoPagamentoCartaoV3 getRetorno() {
			return retorno;
		}
		
		public void setRetorno(RetornoPagamentoCartaoV3 retorno) {
			this.retorno = retorno;
		}
		
		public DocumentoReceber getReceber() {
			return receber;
		}
		
		public void setReceber(DocumentoReceber receber) {
			this.receber = receber;
		}
		
		public ContaBancaria getContaBancaria() {
			return contaBancaria;
		}
		
		public void setContaBancaria(ContaBancaria contaBancaria) {
			this.contaBancaria = contaBancaria;
		}
		
		public BigDecimal getValorAbertoReceber() {
			return valorAbertoReceber;
		}

		public void setValorAbertoReceber(BigDecimal valorAbertoReceber) {
			this.valorAbertoReceber = valorAbertoReceber;
		}

		public Integer getDiferencaDias() {
			return diferencaDias;
		}
		
		public void setDiferencaDias(Integer diferencaDias) {
			this.diferencaDias = diferencaDias;
		}
		
		public BigDecimal getDiferencaValor() {
			return diferencaValor;
		}
		
		public void setDiferencaValor(BigDecimal diferencaValor) {
			this.diferencaValor = diferencaValor;
		}
		
		public Long getRetornoId() {
			return retornoId;
		}
		
		public void setRetornoId(Long retornoId) {
			this.retornoId = retornoId;
		}
		
		/**
		 * Computed once and cached, including the "--" used when no return is set, so setting a
		 * return later does not change it. With a return, the operator name, contract,
		 * authorization, document and RO are joined with "-"; parts A, B, C, D, E give
		 * "A-B-C-D-E".
		 */
		public String getChaveFinanciamento() {
			return chaveFinanciamento == null
				? (chaveFinanciamento = getRetorno() == null
					? "--"
					: StringUtil.join(
						new String[] {
							getRetorno().getOperadora().name(),
							getRetorno().getNumeroContrato(),
							getRetorno().getNumeroAutorizacao(),
							getRetorno().getNumeroDocumento(),
							getRetorno().getNumeroRO()},
						"-"))
				: chaveFinanciamento;
		}
		
		/**
		 * Financing key plus the return's parcel number, also cached: key "A-B-C-D-E" and parcel 3
		 * give "A-B-C-D-E-3". The parcel number must not be null. Without a return the result is
		 * "--" and the financing key is not built.
		 */
		public String getChaveParcela() {
			return chaveParcela == null
				? (chaveParcela = getRetorno() == null
					? "--"
					: StringUtil.join(
						new String[] {
							getChaveFinanciamento(),
							Integer.toString(getRetorno().getNumeroParcela().intValue())},
						"-"))
				: chaveParcela;
		}
		
	}
	
	@Override
	public int compareTo(ConciliacaoCartaoConfirmacao o) {
		return COMPARATOR.compare(this, o);
	}

}
