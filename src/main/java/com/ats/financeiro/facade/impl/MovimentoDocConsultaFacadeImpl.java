/*
 * Serves the paged movement query and prepares each returned movement before it reaches the
 * caller. listaDados takes the page from the superclass and maps each item through an anonymous
 * function. That function passes the document, the settlement, the movement type and the user to
 * PersistentUtil.inicializa. It also flips the sign of the amounts of reversals when the filter is
 * a LiquidacaoRelatorioFilter. Finally it builds a list of payment-form details from the forms
 * that formaLiquidacaoBO returns for the settlement.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.financeiro.facade.MovimentoDocConsultaFacade;
import com.ats.financeiro.model.bo.FormaLiquidacaoBO;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MovimentoDocConsultaFacadeImpl<Pojo extends MovimentoDocumento, Filtro extends SearchFilter>
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
	implements MovimentoDocConsultaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -5731871558710695438L;
	
	/**
	 * Injected through setFormaLiquidacaoBO and read only through getFormaLiquidacaoBO, which
	 * rejects null, so the first movement with a settlement fails if wiring is missing.
	 */
	private FormaLiquidacaoBO<FormaLiquidacao> formaLiquidacaoBO;
	
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		
		// The transform keeps the paging of the superclass result; the function changes and
		// returns the same pojo instance rather than a new object.
		return PaginatorUtil.transform(super.listaDados(filtro), new Function<Pojo, Pojo>() {

			@Override
			public Pojo apply(Pojo pojo) {

				// The document and settlement are initialised before the null check, while the
				// settlement's movements and forms are only touched when a settlement exists.
				PersistentUtil.inicializa(pojo.getDocumento());
				
				PersistentUtil.inicializa(pojo.getLiquidacaoDocumento());
				
				if (pojo.getLiquidacaoDocumento() != null) {
					
					PersistentUtil.inicializa(pojo.getLiquidacaoDocumento().getMovimentos());
					PersistentUtil.inicializa(pojo.getLiquidacaoDocumento().getFormasLiquidacao());
				}
				
				// For a LiquidacaoRelatorioFilter the movement type must be non-null, since equals
				// is called on it right below.
				PersistentUtil.inicializa(pojo.getTipoMovimento());
				PersistentUtil.inicializa(pojo.getUsuario());
				
				// se for um filtro de liquidação e o tipo do movimento for de estorno, então o valor é negativado
				if ( (filtro instanceof LiquidacaoRelatorioFilter) && (pojo.getTipoMovimento().equals(TipoMovimento.ESTORNO_LIQUIDACAO)) ) {
					// Each of the five amounts is multiplied by -1 on the pojo itself, e.g. a
					// reversal with valorMovimento 150.0 and valorJuros 2.5 is listed as -150.0
					// and -2.5.
					pojo.setValorDesconto(pojo.getValorDesconto() * -1);
					pojo.setValorMovimento(pojo.getValorMovimento() * -1);
					pojo.setValorJuros(pojo.getValorJuros() * -1);
					pojo.setValorMulta(pojo.getValorMulta() * -1);
					pojo.setValorOutrosAcrescimos(pojo.getValorOutrosAcrescimos() * -1);
				}
				
				// verificando as formas de pagamento
				List<DetalheFormaPagamentoAux> listaFormaPagamento = new ArrayList<DetalheFormaPagamentoAux>();
				
				if (pojo.getLiquidacaoDocumento() != null) {
					// Forms are queried by the settlement id through the BO rather than read from
					// the collection initialised above; the helper turns a null result into an
					// empty list, so the loop needs no null check.
					List<FormaLiquidacao> listaFormaLiquidacao = carregaFormasLiquidacao(pojo.getLiquidacaoDocumento().getId());
					
					if (listaFormaLiquidacao.size() > 0) {
						for (FormaLiquidacao f : listaFormaLiquidacao) {
							DetalheFormaPagamentoAux detalhes = new DetalheFormaPagamentoAux();
							// Each form must have a payment form set, since its description is
							// read without a null check.
							detalhes.setNomeForma(f.getFormaPagamento().getDescricao());
							detalhes.setValorForma(f.getValor());
							
							listaFormaPagamento.add(detalhes);
						}
					}
				}
				
				// Set on every item, so a movement without a settlement gets an empty list rather
				// than keeping an older value.
				pojo.setDetalheFormaPagamentoAux(listaFormaPagamento);
				
				return pojo;
			}
		});
	}
	
	// recupera as formas de liquidação da liquidação informada; nunca retorna null
	private List<FormaLiquidacao> carregaFormasLiquidacao(Long formaLiquidacao) {
		
		List<FormaLiquidacao> retorno = null;
		retorno = getFormaLiquidacaoBO().recuperaFormasLiquidacao(formaLiquidacao);
		if (retorno == null) {
			retorno = new ArrayList<FormaLiquidacao>();
		}
		
		return retorno;
	}
	
	/**
	 * Throws ConfigurationException instead of returning null, so missing wiring is reported by
	 * name at first use.
	 */
	public FormaLiquidacaoBO<FormaLiquidacao> getFormaLiquidacaoBO() {
		if (formaLiquidacaoBO == null) {
			throw new ConfigurationException("BO de forma de liquidação não configurado.");
		}
		return formaLiquidacaoBO;
	}
	
	public void setFormaLiquidacaoBO(FormaLiquidacaoBO<FormaLiquidacao> formaLiquidacaoBO) {
		this.formaLiquidacaoBO = formaLiquidacaoBO;
	}
}
