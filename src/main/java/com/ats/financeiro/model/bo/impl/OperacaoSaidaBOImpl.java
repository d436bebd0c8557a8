/*
 * Business rules for exit operations on top of the movement-operation rules. Before deleting, it
 * checks through ValidationDSL that the operation is not the one configured in
 * OperacaoSaidaConfigurationService for direct ECF sales or NFC-e import, then reports an error
 * when the DAO finds it already used in movements. Saving forces the ST total flag on. The
 * configuration service is injected through a setter and its getter throws when it is missing.
 * Active operations are also offered as key/value pairs, and return-order lookups go to
 * OperacaoSaidaDAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.dao.OperacaoSaidaDAO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class OperacaoSaidaBOImpl<Pojo extends OperacaoSaida> extends OperacaoMovimentacaoBOImpl<Pojo> implements OperacaoSaidaBO<Pojo> {

    private static final long serialVersionUID = -5763485807774028026L;

    /**
     * Injected through the setter; the getter throws ConfigurationException while it is unset.
     */
    private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;

    @Override
    public boolean valida(Pojo pojo){
        ListaMensagens msg = new ListaMensagens();
        if (NullUtil.isEmpty(pojo.getDescricao()))
        	msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
        ValidationUtil.trataMensagens(msg);
        return super.valida(pojo);
    }

    @Override
    public boolean exclui(Pojo pojo){
    	// The ECF checks run first, so the configured direct-sale and NFC-e operations are tested
    	// before the usage query in the DAO.
    	isOperacaoVendaDiretaECF(pojo);
    	isOperacaoDavPreVenda(pojo);
    	isOperacaoNFCe(pojo);

    	if (getOperacaoSaidaDAO().verificaOperSaidaJaUtilizada(pojo)){
            ListaMensagens msg = new ListaMensagens();
            msg.adicionarErro("Esta operação de saída não pode ser excluída pois já foi utilizada em movimentações. Sugestão: Marque esta operação como inativa.");
            ValidationUtil.trataMensagens(msg);
        }
        return super.exclui(pojo);
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
        // Set before super.preparaGravacao so the inherited flag normalization and save see it.
        pojo.getCalcTotal().setSt(true); // Não é possível desmarcar
        super.preparaGravacao(pojo);
    }

    @Override
    public void inicializaParaExibicao(Pojo t) {
        super.inicializaParaExibicao(t);
        if (t.getNotaFiscalAjuste() == null) {
            t.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
        }
    }

    public Collection<ChaveValor> listaChaveValor() {
        Collection<ChaveValor> lista = new LinkedList<ChaveValor>();
        // Only active operations are listed, keyed by the id as a String with the description as
        // value; with no operations the empty list is returned.
        Collection<Pojo> listaOperacao = buscaTodos();
        if (listaOperacao != null && listaOperacao.size() > 0) {
            for (OperacaoSaida op : listaOperacao) {
                if (op.getAtivo()) {
                    ChaveValor<Object, Object> cv = new ChaveValorImpl(op.getId().toString(), op.getDescricao());
                    lista.add(cv);
                }
            }
            return lista;
        }
        return lista;
    }

    @Override
	public void isOperacaoVendaDiretaECF(Pojo pojo) {
		// The configuration service is consulted only when the operation has an id, so an unsaved
		// operation skips it; the condition handed to ValidationDSL is false when the ids match.
		if(pojo != null && pojo.getId() != null){
			OperacaoSaida opVendaDireta = getOperacaoSaidaConfigurationService().getOperacaoVendaDiretaECF();
			if(opVendaDireta != null && opVendaDireta.getId() != null){
				new ValidationDSL().verdadeiro(mensagem("sincronização das vendas diretas"), !pojo.getId().equals(opVendaDireta.getId())).valida();
			}
		}
	}

    @Override
    public void isOperacaoDavPreVenda(Pojo pojo) {}

    @Override
    public void isOperacaoNFCe(Pojo pojo) {
    	if(pojo != null && pojo.getId() != null){
    		// Same rule as the direct ECF sale check, against the operation configured for NFC-e
    		// import.
    		Pojo operNFCe = (Pojo) getOperacaoSaidaConfigurationService().getOperacaoNFCe();
			if(operNFCe != null && operNFCe.getId() != null){
				new ValidationDSL().verdadeiro(mensagem("importação da NFC-e"), !pojo.getId().equals(operNFCe.getId())).valida();
			}
		}
	}

	private String mensagem(String complementoMensagem) {
	    // For example, "importação da NFC-e" fills {0} to complete the sentence.
	    return MessageFormat.format("Esta operação não pode ser alterada/excluída pois a mesma é utilizada na {0} do ecf.", complementoMensagem);
    }

 	@Override
    public List<ChaveValor<Long, String>> chaveValorDevolucao() {
        return getOperacaoSaidaDAO().chaveValorDevolucao();
    }

    @Override
    public Pojo buscaOperacaoPedidoDevolucao() {
        return getOperacaoSaidaDAO().buscaOperacaoPedidoDevolucao();
    }

    private OperacaoSaidaDAO<Pojo> getOperacaoSaidaDAO(){
        // Unchecked cast: the DAO configured for this BO must implement OperacaoSaidaDAO.
        return (OperacaoSaidaDAO<Pojo>) getDao();
    }

    public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
    	if(operacaoSaidaConfigurationService == null){
    		throw new ConfigurationException("O serviço de operações de saida do ecf não foi configurado corretamente.");
    	}
		return operacaoSaidaConfigurationService;
	}
    
    
	public void setOperacaoSaidaConfigurationService(
			OperacaoSaidaConfigurationService operacaoSaidaECFService) {
		this.operacaoSaidaConfigurationService = operacaoSaidaECFService;
	}

}
