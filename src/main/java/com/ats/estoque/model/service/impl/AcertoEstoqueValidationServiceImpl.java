/*
 * Validates one stock adjustment item and, along the way, fills in defaults and prepares its
 * serials. valida checks required fields and a positive quantity, replaces date and cost with the
 * access date and the current product cost according to branch parameters, and swaps in the stored
 * adjustment when the item already has an id. Only if no error was found so far does it check
 * serials against entry or exit rules, pending orders, quantity and date. Messages go into the
 * ListaMensagens passed in. Every collaborator except the adjustment BO is read through a getter
 * that throws ConfigurationException when it was not injected.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.config.ParametroAcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.AcertoEstoqueValidationService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Date;

public class AcertoEstoqueValidationServiceImpl<Pojo extends AcertoEstoque> extends AbstractCollectionValidationService<Pojo> implements AcertoEstoqueValidationService<Pojo> {
	private static final long serialVersionUID = 8169039179779380607L;
	private AcessoService<Permissao> acessoService;
    private ParametroAcertoEstoque configuracao;
    private ProdutoBO<Produto> produtoBO;
    private SeriaisService<AcertoEstoqueSerial> seriaisService;
    private AcertoEstoqueBO<AcertoEstoque,DocumentoAcertoEstoque> acertoEstoqueBO;
    private ItemBO<Item> itemBO;

    @Override
    @SuppressWarnings("unchecked")
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        // Each message is prefixed with this label, e.g. "Item de acerto de estoque: produto".
        if(NullUtil.isEmpty(descricao)){
            descricao = "Item de acerto de estoque";
        }
        boolean semErros = true;
        
		// Using &= runs every check, so each missing field adds its own message instead of the
		// method stopping at the first.
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, new StringBuilder(descricao).append(": tipo de movimento").toString(), pojo.getTipoMovEstoque());
        semErros &= ValidationUtil.validaCampoNaoNulo(msg, new StringBuilder(descricao).append(": produto").toString(), pojo.getItem());
        semErros &= ValidationUtil.validaCampoNaoNulo(msg, new StringBuilder(descricao).append(": grade").toString(), pojo.getRelacionamentoGrade());
        semErros &= ValidationUtil.maiorQueZero(pojo.getQuantidade(), descricao, "quantidade", msg);
        // The user's date is kept only when it is set and the branch allows changing entry/exit
        // dates; otherwise the access date replaces it.
        if(pojo.getDataAcerto() == null || !NullUtil.booleanNotNull(getConfiguracao().getMexerDataEntradaSaida(getAcessoService().getFilial()))){
            pojo.setDataAcerto(getAcessoService().getDataAcesso());
        }
        // The cost is replaced when it is null or not above zero, or when the branch does not
        // allow entering cost; e.g. 12.5 with that parameter off becomes getCustoAtual's value.
        if(NullUtil.doubleNotNull(pojo.getPrecoCusto()) <= 0d || !NullUtil.booleanNotNull(getConfiguracao().getInfPrecoCustoEntrada(getAcessoService().getFilial()))){
            pojo.setPrecoCusto(getCustoAtual(pojo.getItem(),pojo.getRelacionamentoGrade()));
        }
        // Only reachable when the access date itself was null, since the step above fills any
        // missing date.
        if(NullUtil.booleanNotNull(getConfiguracao().getMexerDataEntradaSaida(getAcessoService().getFilial())) && pojo.getDataAcerto() == null) {
        	msg.adicionarErro("O preenchimento do campo \"Data de acerto\" é obrigatório.");
        	semErros = false;
        }
        // For an adjustment already saved (id > 0), the rest of the method works on the object
        // busca returns instead of the argument.
        if(NullUtil.longNotNull(pojo.getId()) > 0){
        	pojo = (Pojo) acertoEstoqueBO.busca(pojo);
        }
        PersistentUtil.inicializa(pojo.getSeriais());
        PersistentUtil.inicializa(pojo.getRelacionamentoGrade());
        
        // Serial checks run only when every field check above passed.
        if(semErros){
            if(!NullUtil.isEmpty(pojo.getSeriais())){
            	
            	ArrayList<String> arraySeries = new ArrayList<String>();
            	
            	// Each serial is pointed back at the adjustment, and its serial number is
            	// collected through stringNotNull for the checks below.
            	for(AcertoEstoqueSerial relacao : pojo.getSeriais()){
                    relacao.setAcertoEstoque(pojo);
                    arraySeries.add(NullUtil.stringNotNull(relacao.getSerial().getSerial()));
                }
            	TipoMovEstoque tipMov = pojo != null && pojo.getTipoMovEstoque() != null ? pojo.getTipoMovEstoque() : null;
            	Item item = !PersistentUtil.isNull(pojo.getItem()) ? pojo.getItem() : new Item();
            	
            	// Entry and exit serial rules apply only to items for which usaSeriais is true and
            	// that have a movement type; other types skip both branches.
            	if (!NullUtil.isEmpty(arraySeries) && !PersistentUtil.isNull(item) && getItemBO().usaSeriais(item) && tipMov != null) {
            		
            		Filial filial = getAcessoService().getFilial();
            		
            		if(tipMov != null && tipMov.equals(TipoMovEstoque.ENTRADA_ES)){
	            		getSeriaisService().validaSerieParaMovimentoEntrada(tipMov, item, arraySeries, msg);
	            		// contemErros looks at the whole list, so an error added before this call
	            		// also turns the result false.
	            		if(msg.contemErros()){
	            			semErros = false;
	            		}
            		} else if(tipMov != null && tipMov.equals(TipoMovEstoque.SAIDA_ES)){
	    				getSeriaisService().validaSerieParaMovimentoSaida(filial, tipMov, item, arraySeries, msg);
	                    if(msg.contemErros()){
	                    	semErros = false;
	                    }
            		}
            	}
            	
            	// The pending-order check for exit adjustments runs even when the item does not
            	// use serials.
            	if(pojo != null && pojo.getTipoMovEstoque() != null && pojo.getTipoMovEstoque().equals(TipoMovEstoque.SAIDA_ES)){
            		getSeriaisService().mapeiaSeriaisPendentesEmPedidos(pojo.getItem(), msg, arraySeries);
                    if(msg.contemErros()){
                        semErros = false;
                    }
            	}
            }
        	// Runs whenever the field checks passed, even when there are no serials, with the
        	// movement type code boxed as Integer.
        	getSeriaisService().preencheColecao(pojo.getSeriais(), msg, Integer.valueOf(pojo.getTipoMovEstoque().getCodigo()), pojo.getItem());
        	// With serials present, the quantity must equal their count; e.g. quantity 3 with 2
        	// serials adds this error.
        	if(!NullUtil.isEmpty(pojo.getSeriais()) && pojo.getQuantidade().doubleValue() != pojo.getSeriais().size()){
        		msg.adicionarErro("Quantidade informada difere das séries informadas. Corrija a quantidade e tente novamente.");
        		semErros = false;
        	}
			if (!NullUtil.isEmpty(pojo.getSeriais())) {
				Date dataAcerto = pojo.getDataAcerto();
				// Each serial's movement date is aligned with the adjustment date.
				for (AcertoEstoqueSerial serial : pojo.getSeriais()) {
					if (!serial.getSerial().getDataMovimento().equals(dataAcerto)) {
						serial.getSerial().setDataMovimento(dataAcerto);
					}
				}

			}
        	
        }
        return semErros;
    }

    @SuppressWarnings("unused")
    private boolean naoNulo(Object item) {
        if(item != null){
            return true;
        }
        return false;
    }

    /**
     * Only a Produto with a grid gets a cost from ProdutoBO; anything else yields 0, which the
     * caller then stores as the cost.
     */
    protected Double getCustoAtual(Item item, RelacionamentoGrade grade) {
        if(item instanceof Produto && grade != null){
            return getProdutoBO().getCusto((Produto) item, grade);
        }
        return 0d;
    }

	public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null){
            throw new ConfigurationException("Serviço de controle de acesso não configurado.");
        }
        return acessoService;
    }
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ParametroAcertoEstoque getConfiguracao() {
        if(configuracao == null){
            throw new ConfigurationException("Parâmetros de acerto de estoque não informados.");
        }
        return configuracao;
    }

    public void setConfiguracao(ParametroAcertoEstoque configuracao) {
        this.configuracao = configuracao;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if(produtoBO == null){
            throw new ConfigurationException("BO de produtos não informado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
        if(seriaisService == null){
            throw new ConfigurationException("Serviço de seriais não informado.");
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

	public void setAcertoEstoqueBO(AcertoEstoqueBO<AcertoEstoque,DocumentoAcertoEstoque> acertoEstoqueBO) {
		this.acertoEstoqueBO = acertoEstoqueBO;
	}
	
	/**
	 * Unlike the other getters, this one returns null when nothing was injected.
	 */
	public AcertoEstoqueBO<AcertoEstoque,DocumentoAcertoEstoque> getAcertoEstoqueBO() {
		return acertoEstoqueBO;
	}
	public ItemBO<Item> getItemBO() {
        if(itemBO == null){
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return itemBO;
    }
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
