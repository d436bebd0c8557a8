/*
 * Applies business rules for payable documents on top of the generic document logic it extends.
 * New documents get a default bank, wallet and operation from the payable parameters when shown.
 * On validation, a missing operation is filled from the parameters, the payable-specific checks
 * run, and then the inherited validation runs. Lookup, clearing, listing and attachment loading
 * adapt the inherited operations to payable documents. The payable parameters and the user BO come
 * in through setters, and their getters throw when these are unset, so both must be set before
 * display or validation runs.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.List;

public class DocumentoPagarBOImpl<Pojo extends DocumentoPagar> extends DocumentoBOImpl<Pojo> implements DocumentoPagarBO<Pojo> {
	private static final long serialVersionUID = -8455644402540302169L;
	/**
	 * Injected by setParametroContasPagar; supplies the default operations and the bank/wallet
	 * flags used below.
	 */
	private ParametroContasPagar parametroContasPagar;
	/**
	 * Injected by setUsuarioBO; used only to load the logged-in user's allowed operations.
	 */
	private UsuarioBO<Usuario> usuarioBO;

	@Override
	public void autorizaLiquidacaoPrevia(Pojo pojo) {
		// Reloads the stored document by id and detaches the passed instance, so only the
		// authorization flag on the fresh copy is saved; other unsaved edits on the argument are
		// not written here.
		Pojo pojoAux = this.buscaPeloId(pojo.getId());
		desanexa(pojo);
		pojoAux.setLiquidacaoAutorizada(true);
		getDao().altera(pojoAux);
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);

		// Defaults apply only to documents not yet persisted; an existing document keeps its
		// stored bank, wallet and operation.
		if( pojo.getId() == null ) {
			// Preenche o banco default, de acordo com o que ta marcado no sistema
			if(getParametroContasPagar().getInformarBanco()){
				// The flag comes from the payable parameters, but the default bank and wallet come
				// from the inherited general parameters.
				pojo.setBanco(getParametroContas().getBancoDefault());
			}
			
			if(getParametroContasPagar().getInformarCarteira()){
				pojo.setCarteira(getParametroContas().getCarteiraDefault());
			}
			
			if (getParametroContasPagar().getOperacaoDefault() != null) {
				Usuario usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
				// The default operation is set only if the current user may use it, it is active,
				// and no operation was already chosen.
				if (usuario.getOperacoes().contains(getParametroContasPagar().getOperacaoDefault()) && getParametroContasPagar().getOperacaoDefault().getAtivo() && pojo.getOperacao() == null) {
					pojo.setOperacao(getParametroContasPagar().getOperacaoDefault());
				}
			}
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// When no operation was chosen, the payable parameters' simple-entry operation is used;
		// the DSL check requires that default to be configured before it is assigned.
		if (pojo.getOperacao() == null) {
			OperacaoDocumentoPagar operacaoDefault = getParametroContasPagar().getOperacaoDocEntSimples();
			
			ValidationDSL valida = new ValidationDSL();
			valida.verdadeiro("Não foi informada uma operação padrão para contas a pagar. Favor, configurar este parâmetro na tela de configuração de documentos a pagar/receber.", operacaoDefault != null).valida();
			
			pojo.setOperacao(operacaoDefault);
		}
		ValidationUtil.validaCampoNaoNulo(msg, "Operação", pojo.getOperacao());

		if (pojo.getOperacao() != null) {
			// Operation settings SEMPRE and NUNCA require, or forbid, centre-of-cost and
			// cash-account splits; for example, an operation with NUNCA for cost centre and one
			// split present adds an error.
			if (pojo.getOperacao().getInformarCentroCusto().equals(TipoConfirmacao.SEMPRE) && NullUtil.isEmpty(pojo.getRateiosCentroCusto())) {
				msg.adicionarErro("A operação informada para o documento, está configurada para sempre solicitar o preenchimento do centro de custo. Preencha o centro de custo e tente novamente.");
			}

			if (pojo.getOperacao().getInformarContaCaixa().equals(TipoConfirmacao.SEMPRE) && NullUtil.isEmpty(pojo.getRateiosContaCaixa())) {
				msg.adicionarErro("A operação informada para o documento, está configurada para sempre solicitar o preenchimento da conta caixa. Preencha a conta caixa e tente novamente.");
			}

			if (pojo.getOperacao().getInformarCentroCusto().equals(TipoConfirmacao.NUNCA) && !NullUtil.isEmpty(pojo.getRateiosCentroCusto())) {
				msg.adicionarErro("A operação informada para o documento, está configurada para nunca solicitar o preenchimento do centro de custo. Remova o centro de custo informado e tente novamente.");
			}

			if (pojo.getOperacao().getInformarContaCaixa().equals(TipoConfirmacao.NUNCA) && !NullUtil.isEmpty(pojo.getRateiosContaCaixa())) {
				msg.adicionarErro("A operação informada para o documento, está configurada para nunca solicitar o preenchimento da conta caixa. Remova a conta caixa informada e tente novamente.");
			}
		}

		if (pojo.getSituacaoDocumento() != null && pojo.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)
				&& pojo.getMovimentoDocumento() != null) {
			for (MovimentoDocumento mov : pojo.getMovimentoDocumento()) {
				if (mov.getTipoMovimento().equals(TipoMovimento.LIQUIDACAO_TOTAL)
						|| mov.getTipoMovimento().equals(TipoMovimento.LIQUIDACAO_PARCIAL)) {
					msg.adicionarErro("");
					break;
				}
			}
		}

		if (pojo.getOperacao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Operação\" é obrigatório.");
		}

		if (pojo.getPessoa() == null) {
			msg.adicionarErro("O preenchimento do campo \"Fornecedor\" é obrigatório.");
		}

		if (pojo.getTipoDocumento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Tipo de documento\" é obrigatório.");
		}

		if (NullUtil.isEmpty(pojo.getCodigoDocumento())) {
			msg.adicionarErro("O preenchimento do campo \"Código\" é obrigatório.");
		}

		if (pojo.getDataEmissao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de emissão\" é obrigatório.");
		}

		if (pojo.getDataVencimento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de vencimento\" é obrigatório.");
		}

		if (pojo.getValorOriginal() == null) {
			msg.adicionarErro("O preenchimento do campo \"Valor original\" obrigatório.");
		}else if(pojo.getValorOriginal() <= 0.0) {
			msg.adicionarErro("\"Valor original\" precisa ser maior que zero.");
		}
		
		// Compared with the session's access date, not the machine clock.
		if (pojo.getDataEmissao() != null && pojo.getDataEmissao().after(getAcessoService().getDataAcesso())) {
			msg.adicionarErro("A \"Data de emissão\" não pode ser superior a data do sistema.");
		}

		// Both date checks are strict, so an entry date equal to the emission or due date is
		// accepted.
		if (pojo.getDataEntrada() != null && pojo.getDataEmissao() != null && pojo.getDataEntrada().before(pojo.getDataEmissao())) {
			msg.adicionarErro("A \"Data de entrada\" não pode ser inferior a data de emissão.");
		}

		if (pojo.getDataEntrada() != null && pojo.getDataVencimento() != null && pojo.getDataEntrada().after(pojo.getDataVencimento())) {
			msg.adicionarErro("A \"Data de entrada\" não pode ser superior a data de vencimento.");
		}

		// The duplicate lookup runs only with a supplier, a non-empty code and a non-zero amount,
		// and it raises an error only for new documents (id null), so editing an existing one is
		// never flagged as its own duplicate.
		if (pojo.getPessoa() != null && pojo.getCodigoDocumento() != null && !pojo.getCodigoDocumento().equals("")
				&& pojo.getValorOriginal() != null && pojo.getValorOriginal() != 0) {
			Boolean resultado = getDocumentoDAO().validaClienteDocumento(pojo.getPessoa().getCodigo(), pojo.getCodigoDocumento());
			if (resultado != null && resultado == true && pojo.getId() == null) {
				msg.adicionarErro("Já existe um documento com os mesmos dados de filial, tipo de documento e código para este fornecedor "
								+ pojo.getPessoa().getNome() + ", verifique os campos relacionados e tente novamente.");
			}
		}

		// The messages collected above are handed over before the inherited validation runs, so
		// the payable checks come first and the base checks follow.
		ValidationUtil.trataMensagens(msg);
		
		return super.valida(pojo);
	}

	@Override
	protected boolean validaTipoAmbasReceberPagar(Pojo pojo, AmbasReceberPagar tipo, ListaMensagens msg) {
		// Only PAGAR or AMBOS document types pass; any other value, including null, adds an error
		// and returns false.
		if (AmbasReceberPagar.AMBOS.equals(tipo) || AmbasReceberPagar.PAGAR.equals(tipo)) {
			return true;
		} else {
			msg.adicionarErro("O tipo do documento precisa ser \"pagar\" ou \"ambos\". Selecione um tipo de documento adequado e tente novamente.");
			return false;
		}
	}
	
	@Override
	public Pojo buscaPeloCodigo(Pojo pojo) {
		// Returns the first match of the query-by-example, or a fresh DocumentoPagar cleared
		// through limpa when nothing matches.
		Collection<Pojo> col = buscaPorExemplo(pojo);

		if (col != null && !col.isEmpty()) {
			pojo = col.iterator().next();
		} else {
			pojo = (Pojo) new DocumentoPagar();
			pojo = limpa(pojo);
		}

		return pojo;
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		// Operation and attachments are cleared here, after the base class gives the new document.
		Pojo novo = super.limpa(pojo);
		// Clearing the operation lets valida or inicializaParaExibicao supply a default again.
		novo.setOperacao(null);
		novo.setAnexos(null);

		return novo;
	}

	@Override
	public List<Pojo> listaDocPagarReceber(MovimentoDocPagarReceberFilter filter) {
		// The generic DAO is cast to DocumentoDAO to reach the payable/receivable query, and the
		// result is cast to the caller's document type.
		return (List<Pojo>) ((DocumentoDAO) getDao()).consultaDocumnetoPagarReceber(filter);
	}
	
	@Override
	protected String descricaoDocumento() {
		return "documento a pagar";
	}

	@Override
	public List<Anexo> getListaAnexosDocumento(Pojo pojo) {
		// The document is reloaded and its attachment collection initialized so that it can be
		// read after this call; NullUtil.listNotNull wraps the result before it is returned.
		pojo = recarrega(pojo);
		PersistentUtil.inicializa(pojo.getAnexos());
		return NullUtil.listNotNull(pojo.getAnexos());
	}

	@Override
	public UsuarioBO<Usuario> getUsuarioBO() {
		// Fails fast with a configuration error instead of a later null access when no BO was
		// injected.
		if( usuarioBO == null ) {
			throw new ConfigurationException("BO de usuário não configurado."); 
		}
		return usuarioBO;
	}

	@Override
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
	public ParametroContasPagar getParametroContasPagar() {
		// Throws rather than returning null, so inicializaParaExibicao and valida cannot run
		// without parameters.
		if (parametroContasPagar == null) {
			throw new ConfigurationException("Os parâmetros de configuração de contas a pagar não foram informados corretamente!");
		}
		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}
}
