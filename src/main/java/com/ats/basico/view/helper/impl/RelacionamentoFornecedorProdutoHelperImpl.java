/*
 * Edits the supplier list of a Produto as a master-detail grid. Its rows are
 * RelacionamentoFornecedorProduto objects held in itensAuxiliar, which getItens returns in place
 * of the base collection. processaParaExibicao builds the rows from the product's supplier
 * relationships and flags the principal supplier. valida collects every message before reporting
 * them. It checks that a supplier is present and is a Fornecedor, that only one row is principal,
 * and that an inclusion does not repeat a supplier. processaParaGravacao rebuilds the product's
 * relationship list and principal supplier from the rows, then lets the base class save.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.basico.view.helper.RelacionamentoFornecedorProdutoHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class RelacionamentoFornecedorProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends RelacionamentoFornecedorProduto> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements RelacionamentoFornecedorProdutoHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 2164617995433304275L;

	/**
	 * Backs getItens; it is replaced by a new empty list on each processaParaExibicao call.
	 */
	private Collection<PojoTabela> itensAuxiliar;
	
	@Override
	protected void novoPojoTabela() {

		try {
			
			// Keeps the runtime class of the current row and gives it a fresh relationship. On a
			// reflection failure the stack trace is printed and the row stays as it was.
			setPojoTabela((PojoTabela) getPojoTabela().getClass().newInstance());
			getPojoTabela().setRelacionamentoFornecedor(new RelacionamentoFornecedor());
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void processaParaExibicao() {
		boolean jaSetouPrincipal = false;
		// Discarding the old list drops rows left over from an earlier display.
		setItensAuxiliar(new ArrayList<PojoTabela>());

		getPojoTabela().setRelacionamentoFornecedor(new RelacionamentoFornecedor());
		Produto produto = (Produto) getPojo();
		// With no relationships, the base class handles the display and the grid stays empty.
		if (NullUtil.isEmpty(produto.getRelacionamentosFornecedores())) {
			super.processaParaExibicao();
		} else {
			for (RelacionamentoFornecedor pojo : produto.getRelacionamentosFornecedores()) {

				PojoTabela pojoTabela = (PojoTabela) new RelacionamentoFornecedorProduto();
				pojoTabela.setRelacionamentoFornecedor(pojo);
				pojoTabela.setPessoa(pojo.getFornecedor());
				
				if(produto.getFornecedorPrincipal() != null){
					// Example: suppliers F1 and F2 with F2 as the product's principal give rows F1
					// false and F2 true; with no principal, every row is false.
					if (pojo.getFornecedor().equals(produto.getFornecedorPrincipal())) {
						pojoTabela.setPrincipal(true);
					} else
						pojoTabela.setPrincipal(false);
				}else{
					pojoTabela.setPrincipal(false);
				}

				if (pojoTabela.getPrincipal()) {
					if (!jaSetouPrincipal){
						getItensAuxiliar().add(pojoTabela);
					}
				} else {
					getItensAuxiliar().add(pojoTabela);
				}
			}
		}
	}

	@Override
	protected void valida() {

		super.valida();
		ListaMensagens msg = new ListaMensagens();
		boolean validou = false;
		boolean isExiste = false;
		boolean validouFornecedor = false;
        // A null supplier also fails the instanceof test below, so this flag stops the
        // invalid-code message from being added on top of the required-field one.
        if (getPojoTabela().getPessoa() == null){
        	msg.adicionarErro("O preenchimento do campo \"Fornecedor\" é obrigatorio.");
        	validouFornecedor = true;
        }
        	
		if (getPojoTabela().getPessoa() instanceof Fornecedor) {

			getItens();

			for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItens())) {

				// Flags a conflict only when both rows are principal and have different suppliers.
				// Editing the principal row itself is therefore allowed, but marking F2 principal
				// while F1 already is gives an error.
				if (NullUtil.booleanNotNull(getPojoTabela().getPrincipal()) && NullUtil.booleanNotNull(pojoTabela.getPrincipal()) && !NullUtil.equals(pojoTabela.getPessoa(), getPojoTabela().getPessoa())) {
					validou = true;
				}

				// Skipped in alteration, where the row being edited is in the list and would
				// always match its own supplier.
				if (!getModo().equals(ModoCadastro.ALTERACAO) && getPojoTabela().getPessoa().equals(pojoTabela.getPessoa())) {
					isExiste = true;
				}
			}

		} else if(!validouFornecedor)msg.adicionarErro("O código de fornecedor informado não é válido ou não está cadastrado.");
		if (validou) {
			msg.adicionarErro("Não é possível adicionar o fornecedor, poís já existe um fornecedor marcado como principal.");
		}

		if (isExiste) {
			msg.adicionarErro("Não é possível adicionar um fornecedor já existente.");
		}

		// All collected messages are handed over together, after the base validation has run.
		ValidationUtil.trataMensagens(msg);
	}
	
	@Override
	public Collection<PojoTabela> getItens() {
		if (itensAuxiliar == null){
			setItensAuxiliar(new ArrayList<PojoTabela>());
		}
		return getItensAuxiliar();
	}
	
	@Override
	public void processaParaGravacao() {
		
		boolean temPrincipal = false;
		
		getPojo().setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
		
		// Builds new relationship objects, setting the supplier only for a Fornecedor. Rows [F1
		// no, F2 yes, F3 no] give: F1 clears the principal, F2 sets it, and F3 leaves F2. The
		// result is the last principal row's supplier, or null if no row is principal.
		for(PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensAuxiliar())){
			
			RelacionamentoFornecedor relFornecedor = new RelacionamentoFornecedor();
			
			relFornecedor.setCodigoItem(pojoTabela.getRelacionamentoFornecedor().getCodigoItem());
			
			if (pojoTabela.getPessoa() instanceof Fornecedor) {
				relFornecedor.setFornecedor((Fornecedor) pojoTabela.getPessoa());
			}
			relFornecedor.setProduto(pojoTabela.getRelacionamentoFornecedor().getProduto());
			
			getPojo().getRelacionamentosFornecedores().add(relFornecedor);
			
			if(NullUtil.booleanNotNull(pojoTabela.getPrincipal())){
				getPojo().setFornecedorPrincipal(relFornecedor.getFornecedor());
				temPrincipal = true;
			}else if(!temPrincipal){
				getPojo().setFornecedorPrincipal(null);
			}
		}
		
		// Runs after the product's lists are rebuilt, so the base save sees the new relationships
		// and principal.
		super.processaParaGravacao();
	}
	
	@Override
	protected void excluiPojoSelecionado() {
		super.excluiPojoSelecionado();
		
		// Checks the selected row's flag after the base removal and clears the product's principal
		// when that row was principal.
		if (NullUtil.booleanNotNull(getPojoSelecionado().getPrincipal())) {
			getPojo().setFornecedorPrincipal(null);
		}
	}
	
	public int getDefaultMaximoLinhas() {
		return 8;
	}
	
	public void setItensAuxiliar(Collection<PojoTabela> itensAuxiliar) {
		this.itensAuxiliar = itensAuxiliar;
	}

	public Collection<PojoTabela> getItensAuxiliar() {
		return itensAuxiliar;
	}

}
