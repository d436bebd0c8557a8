/*
 * Converts rows of the Delphi SugestVendas table into ItemAgregado records. buscaRegistrosDelphi
 * lists the distinct origin product codes (CodProd1) together with the Java code mapped for each
 * one in ConversorJava. converterDados builds one aggregate per row with a non-empty code through
 * preencheDados, then saves it with the BO bean named itemAgregadoBO. preencheDados resolves the
 * origin item and, through retornaListaDestino and buscaSimilarProduto, the destination items
 * (CodProd2) against itensJavaChaveCodigo. That map is built once in the constructor, so it must
 * exist before any conversion runs.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteProdutoAgregado extends ConverteGeneric {
	private ItemBO<Item> itemBo;
	/**
	 * Maps Item.getCodigo() to its Item for every item that buscaTodos returned at construction,
	 * so items created after that are never found by the lookups.
	 */
	protected HashMap<String, Item> itensJavaChaveCodigo;
	public ConverteProdutoAgregado(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {

		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		// The bean named here becomes genericBO, and its inclui stores each converted ItemAgregado
		// in converterDados.
		setNomeBeanBO("itemAgregadoBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		
		this.itemBo = (ItemBO<Item>) this.getApplicationContext().getBean("itemBO");
		// This call must follow the itemBo assignment, because buscaItensJavaChaveCodigo goes
		// through getItemBo, which throws ConfigurationException while itemBo is null.
		itensJavaChaveCodigo = buscaItensJavaChaveCodigo();
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			TOperacao operacao) throws Exception {
				
		// The switch only logs the origin code, and the object is built the same way for every
		// operation.
		switch (operacao) {
			case Validacao:
				getLogger().debug("Validando agregado: " + rs.getString("codProd"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo agregado': " + rs.getString("codProd"));
				break;
			case Alteracao:
				getLogger().debug("Alterando agregado: " + rs.getString("codProd"));
				break;
			default:
				break;
		}		

		ItemAgregado retorno;

		// A passed-in pojo is refilled rather than replaced, so it must be an ItemAgregado or the
		// cast throws ClassCastException.
		if (pojo == null) {
			retorno = new ItemAgregado();
		} else {
			retorno = (ItemAgregado) pojo;
		}
		
		// CodProdutoJava is null when the left outer join found no ConversorJava row for the code,
		// and the code may also be absent from the map; in both cases the origin list stays empty
		// instead of failing.
		List<Item> listaOrigem = new ArrayList<>();
		
		if(itensJavaChaveCodigo.containsKey(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava")))){
			listaOrigem.add(itensJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava"))));
		}
		
		retorno.setItensOrigem(listaOrigem);
		
		// This runs one extra query per origin row, so conversion time grows with the number of
		// distinct CodProd1 values.
		retorno.setItensDestino(retornaListaDestino(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codProd"))));
		
		// The version is stamped with the current time on every call, including when an existing
		// pojo is refilled.
		retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		ResultSet r = this.buscaRegistrosDelphi();
		// buscaRegistrosDelphi reports a query failure by logging and returning null, so the
		// failure becomes an exception here, before the destination table is touched.
		if (r == null) {
			throw new Exception("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi.");
		}
		// Both calls run before any row is read, so the stored records for this table name are
		// cleared even when the source query returns no rows.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
		while (r.next()) {

			// Rows with an empty CodProd are not converted, but the progress bar still advances
			// for them, so it stays in step with the row count.
			if (!this.getFuncoesUtil().Empty(r.getString("CodProd"))) {
				
				ItemAgregado itemAgregado = (ItemAgregado)this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(itemAgregado);
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		// This runs whether the loop ends normally or an inclui throws, and a close error is only
		// logged so it does not hide the original exception.
		try {
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar ResultSet da tabela: " + this.getNomeTabelaDelphi() + ".\r\n");
		}
		}
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		int totalRegistros = -1;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			
			Statement sql = repoBusca.createStatement();
			// Counts distinct CodProd1 values, the same column that buscaRegistrosDelphi selects
			// with Distinct; any exception yields -1.
			ResultSet rs = sql.executeQuery("Select Count(Distinct SugestVendas.Codprod1) As Total from SugestVendas");
			
			if (rs.next()){
				totalRegistros = rs.getInt("TOTAL");
			}
			
			this.fechaConexao(rs);		
				
			return totalRegistros;
			
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
			return -1;		
		}			
	}
	
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();	
			
			return sql.executeQuery(
				"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
				"  Distinct SugestVendas.CodProd1 As CodProd,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
				"  ProdutoJava1.ChaveJava01 As CodProdutoJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
				"From SugestVendas\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
				"Left Outer Join ConversorJava ProdutoJava1 On ProdutoJava1.Tabela = 'PRODUTO'\t\t\t\t\t\t\n" +
				"                                          And ProdutoJava1.ChaveDelphi01 = SugestVendas.CodProd1\t\n" +
				"Order by Codprod                                                                               \t  ");											
			
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;					
		} 		
	}
	
	// ProdutoJava1.ChaveJava01 As CodProdutoJava - Pega o código do Java que está gravado no delphi	
	protected ResultSet buscaSimilarProduto(String codProd) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();	
			
			// Single quotes in codProd are doubled to keep the value a literal, so O'X becomes
			// 'O''X'. Unlike buscaRegistrosDelphi, a failure here is thrown as
			// IllegalStateException rather than returned as null.
			return sql.executeQuery(
					"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"  SugestVendas.CodProd2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
					"  ProdutoJava1.ChaveJava01 As CodProdutoJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"From SugestVendas\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
					"Left Outer Join ConversorJava ProdutoJava1 On ProdutoJava1.Tabela = 'PRODUTO'\t\t\t\t\t\t\n" +
					"                                          And ProdutoJava1.ChaveDelphi01 = SugestVendas.CodProd2\t\n" +
					"Where SugestVendas.CodProd1 = '" + String.valueOf(codProd).replace("'", "''") + "'\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");											
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"SUGESTVENDAS\" do delphi: " + ex.getMessage());
			throw new IllegalStateException("Erro ao buscar dados na tabela \"SUGESTVENDAS\" do delphi: " + ex.getMessage(), ex);
		}
	}
	
	// Montao a lista das referencia de produtos a serem sugeridas(Destino) como similaridade ao produto informado(Origem)
	protected List<Item> retornaListaDestino(String codProd) throws SQLException{
		
		List<Item> retorno = new ArrayList<Item>();
		
		ResultSet rs = buscaSimilarProduto(codProd);
		
		// A CodProd2 row becomes a destination only when it has a Java code present in
		// itensJavaChaveCodigo, and other rows are dropped silently. Repeated rows add the same
		// Item again, because nothing removes duplicates.
		while (rs.next()){
			if (!this.getFuncoesUtil().Empty(rs.getString("CodProdutoJava")) &&
					itensJavaChaveCodigo.containsKey(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava")))) {
				retorno.add(itensJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava"))));
			}
		}
					
		// A close failure is only logged, so the list built so far is still returned.
		try {
			this.fechaConexao(rs);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar ResultSet da tabela: " + this.getNomeTabelaDelphi() + ".\r\n");
		}			
						
		return retorno;
	}	
	
	/**
	 * Keys are getCodigo values, so when two items share a code, the later one in buscaTodos order
	 * replaces the earlier one.
	 */
	public HashMap<String, Item> buscaItensJavaChaveCodigo() {		
        HashMap<String, Item> items = new HashMap<String, Item>();      
        Collection<Item> arrayItem = new ArrayList<Item>();
 
        arrayItem = this.getItemBo().buscaTodos();
         
        for (Item item : arrayItem) {
                items.put(item.getCodigo(), item);
        }        
        return items;
	}
	
	public ItemBO<Item> getItemBo() {
		// Throws ConfigurationException when the itemBO bean is absent, rather than letting a
		// NullPointerException surface later during the lookups.
		if (itemBo == null) {
			throw new ConfigurationException("Bean itemBO não encontrado.");
		}
		return itemBo;
	}

	public void setItemBo(ItemBO<Item> itemBo) {
		this.itemBo = itemBo;
	}	
}
