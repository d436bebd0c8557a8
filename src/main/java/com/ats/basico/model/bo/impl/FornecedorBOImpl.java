/*
 * Validates, prepares and deletes supplier records, and the carrier records that share this type,
 * on top of the inherited person rules. Saving runs the NF-e address and e-mail checks, then the
 * inherited person checks, then the free-field checks, then the foreign-document rules. Display
 * preparation fills free fields, loads the supplier type, and gives a new record a legal-entity
 * person type before the inherited step. The NF-e parameters, the access service and the
 * free-field service are set from outside, and each getter throws ConfigurationException if its
 * collaborator was never set.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.dao.FornecedorDAO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.List;

public class FornecedorBOImpl<Pojo extends Fornecedor> extends PessoaBOImpl<Pojo> implements FornecedorBO<Pojo> {

	private static final long serialVersionUID = -3016489059748373967L;
	private CampoLivreEntidadeService campoLivreEntidadeService;
	private ParametroNFe parametroNFe;
	private AcessoService<Permissao> acessoService;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// The address and e-mail rules apply only when the NF-e parameter is on for the branch
		// that the access service reports as current.
		if (getParametroNFe().getUtilizaNFe(acessoService.getFilial())) {
			String pessoa;

			// The subject in every message follows the runtime type, so a Transportadora reads "da
			// transportadora" and any other supplier reads "do fornecedor".
			if (pojo instanceof Transportadora) {
				pessoa = "da transportadora";
			} else {
				pessoa = "do fornecedor";
			}

			// The CEP and the city are only checked for null, while the text fields below also
			// reject an empty string.
			if (pojo.getEndereco().getCep() == null) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o CEP " + pessoa + " deve ser informado.");
			}

			if (pojo.getEndereco().getLogradouro() == null || "".equals(pojo.getEndereco().getLogradouro())) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o logradouro " + pessoa + " deve ser informado.");
			}

			if (pojo.getEndereco().getNumero() == null || "".equals(pojo.getEndereco().getNumero())) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o número do endereço " + pessoa + " deve ser informado.");
			}

			if (pojo.getEndereco().getBairro() == null || "".equals(pojo.getEndereco().getBairro())) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o bairro " + pessoa + " deve ser informado.");
			}

			if (pojo.getEndereco().getCidade() == null) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, a cidade " + pessoa + " deve ser informada.");
			}
			
			if (pojo.getEmail() == null || "".equals(pojo.getEmail())) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o E-mail " + pessoa + " deve ser informado.");
			}
		}

		// The NF-e errors go to ValidationUtil.trataMensagens as one batch, before the inherited
		// and free-field checks run.
		ValidationUtil.trataMensagens(msg);

		super.valida(pojo);
		
		getCampoLivreEntidadeService().valida(pojo);
		
		// Each falso entry names a condition that must not hold. The first fires when the city's
		// IBGE code equals 9999999 and no foreign document is given. The second fires on a given
		// document of 4 or 21 characters, while an empty one passes.
		new ValidationDSL()
			.falso("Para fornecedor do exterior é obrigatório informar o documento estrangeiro. "
					+ "Favor acessar a aba \"Informações do Fornecedor\" e informar o campo \"Documento estrangeiro\".", 
					pojo.getEndereco() != null && pojo.getEndereco().getCidade() != null 
						&& pojo.getEndereco().getCidade().getCodigoIBGE().equals(Integer.valueOf(9999999)) 
						&& NullUtil.isEmpty(pojo.getDocumentoEstrangeiro()))
			.falso("O campo \"Documento estrangeiro\" deve ter no mínimo 5 caracteres e no máximo 20 caracteres.",
					!NullUtil.isEmpty(pojo.getDocumentoEstrangeiro()) 
					&& (pojo.getDocumentoEstrangeiro().length() < 5 
						|| pojo.getDocumentoEstrangeiro().length() > 20))
			.valida();
		
		// The method has no false path: any failure leaves it through the validation calls above.
		return true;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// A null record gets no preparation, and the inherited step is skipped too.
		if (pojo == null) {
			return;
		}
		
		// the free-field values, which the save validates
		PersistentUtil.inicializa(pojo.getCamposLivres());
		getCampoLivreEntidadeService().completaValores(pojo);
		
		if (pojo.getTipoFornecedor() != null) {
			// The returned name is discarded, because only the access to the related type matters
			// here.
			pojo.getTipoFornecedor().getNome();
		}
		
		// A new supplier starts as a legal entity, before the inherited initialization sees the
		// person type; the type chosen in the dialog stays after a refused include.
		if (pojo.getId() == null && pojo.getTipoPessoa() == null) {
			pojo.setTipoPessoa(new Juridica());
		}
		
		super.inicializaParaExibicao(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// A supplier that has been used in movements cannot be deleted, and the error is raised
		// before the inherited delete runs.
		if (getPessoaDAO().verificaPessoaJaUtilizada(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este fornecedor não pode ser excluído pois já foi utilizado em movimentações. "
					+ "Sugestão: Marque este fornecedor como inativo.");
			ValidationUtil.trataMensagens(msg);
		}

		return super.exclui(pojo);
	}

	@Override
	public List<Pojo> buscaTodosFornecedores() {
		// The generic DAO is cast to FornecedorDAO, so the injected DAO must be of that type.
		return ((FornecedorDAO<Pojo>) getDao()).buscaTodosFornecedores();
	}
	
	public CampoLivreEntidadeService getCampoLivreEntidadeService() {
		if (this.campoLivreEntidadeService == null) {
			throw new ConfigurationException("Serviço de campos livres não informado.");
		}
		return campoLivreEntidadeService;
	}

	public void setCampoLivreEntidadeService(
			CampoLivreEntidadeService campoLivreEntidadeService) {
		this.campoLivreEntidadeService = campoLivreEntidadeService;
	}

	@Override
	public List<Fornecedor> buscaPorProduto(List<Item> itens) {
		// Unlike buscaTodosFornecedores, the cast uses Fornecedor, so the list is typed to the
		// base class rather than to Pojo.
		return ((FornecedorDAO<Fornecedor>) getDao()).buscaPorProduto(itens);
	}

	public ParametroNFe getParametroNFe() {
		if (this.parametroNFe == null) {
			throw new ConfigurationException("Interface de Parametros de NFe não informada.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	
	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
