/*
 * Converts the Delphi CadSimilar table into ItemSimilar records. buscaRegistrosDelphi lists each
 * distinct product code with the Java code mapped to it in ConversorJava. converterDados builds
 * one record per row with a non-empty code through preencheDados and stores it with the
 * itemSimilarBO bean. Each record's similar list holds the product itself, followed by the
 * CodProd2 entries that buscaSimilarProduto returns for that code. All codes are resolved against
 * itensJavaChaveCodigo, a code-to-Item map built once from itemBO in the constructor.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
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

public class ConverteProdutoSimilar extends ConverteGeneric {

	private ItemBO<Item> itemBo;
	/**
	 * This map is filled once from buscaTodos, and every lookup in retornaListaSimilares reads
	 * only this snapshot.
	 */
	protected HashMap<String, Item> itensJavaChaveCodigo;

	public ConverteProdutoSimilar(ApplicationContext applicationContext, String caminhoBDDelphi,
			String nomeTabelaDelphi) {

		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		// genericBO is resolved from this bean name, and converterDados calls inclui on it.
		setNomeBeanBO("itemSimilarBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());

		this.itemBo = (ItemBO<Item>) this.getApplicationContext().getBean("itemBO");
		// This call needs itemBo already assigned, because getItemBo throws ConfigurationException
		// while it is null.
		itensJavaChaveCodigo = buscaItensJavaChaveCodigo();
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		
		// Logging is the only thing that depends on the operation; the similar list is rebuilt the
		// same way in every case.
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando similar: " + rs.getString("codProd"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo similar: " + rs.getString("codProd"));
			break;
		case Alteracao:
			getLogger().debug("Alterando similar: " + rs.getString("codProd"));
			break;
		default:
			break;
		}			
		
		ItemSimilar retorno;

		// An existing pojo is cast and overwritten, so it must be an ItemSimilar.
		if (pojo == null) {
			retorno = new ItemSimilar();
		} else {
			retorno = (ItemSimilar) pojo;
		}

		// Both the Delphi code and its mapped Java code come from the outer row. The Java code is
		// null when the left outer join found no mapping, and retornaListaSimilares then simply
		// skips the product itself.
		retorno.setItensSimilares(retornaListaSimilares(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codProd")), this.getFuncoesUtil().retornaStringNotNull(rs.getString("codProdutoJava"))));

		retorno.setVersion(new Date());
		
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		ResultSet r = this.buscaRegistrosDelphi();
		// A null here means buscaRegistrosDelphi logged a query failure, and it is rethrown before
		// CriaTabela and the delete run.
		if (r == null) {
			throw new Exception("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi.");
		}
		// Clearing happens before the first row is read, so a run with no source rows still
		// empties the stored records for this table name.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
		while (r.next()) {

			// Blank codes are skipped but still counted on the progress bar.
			if (!this.getFuncoesUtil().Empty(r.getString("CodProd"))) {
				
				ItemSimilar itemSimilar = (ItemSimilar)this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(itemSimilar);
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		// The ResultSet is handed to fechaConexao even when inclui throws, and a failure to close
		// is only logged.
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
			// Counts distinct CadSimilar.CodProd values, matching the Distinct column of
			// buscaRegistrosDelphi, and returns -1 on any exception.
			ResultSet rs = sql.executeQuery("Select Count(Distinct CadSimilar.Codprod) As Total from CadSimilar");
			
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
							"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
							"  Distinct CadSimilar.CodProd,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
							"  ProdutoJava1.ChaveJava01 As CodProdutoJava\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
							"From CadSimilar\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
							"Left Outer Join ConversorJava ProdutoJava1 On ProdutoJava1.Tabela = 'PRODUTO'\t\t\t\t\t\n" +
							"                                          And ProdutoJava1.ChaveDelphi01 = CadSimilar.CodProd\t\n" +
							"Order by Codprod                                                                                 ");			
			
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
			
			// Single quotes are doubled, so a code such as O'X is sent as 'O''X'. A query error is
			// thrown as IllegalStateException, and the conversion stops.
			return sql.executeQuery(
								"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
								"  CadSimilar.CodProd2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
								"  ProdutoJava1.ChaveJava01 As CodProdutoJava\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
								"From CadSimilar\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
								"Left Outer Join ConversorJava ProdutoJava1 On ProdutoJava1.Tabela = 'PRODUTO'\t\t\t\t\t\n" +
								"                                          And ProdutoJava1.ChaveDelphi01 = CadSimilar.CodProd2\t\n" +
								"Where CadSimilar.CodProd = '" + String.valueOf(codProd).replace("'", "''") + "'\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");											
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"CADSIMILAR\" do delphi: " + ex.getMessage());
			throw new IllegalStateException("Erro ao buscar dados na tabela \"CADSIMILAR\" do delphi: " + ex.getMessage(), ex);
		}
	}
	
	protected List<Item> retornaListaSimilares(String codProd, String codProdutoJava) throws SQLException{
		
		List<Item> retorno = new ArrayList<Item>();		
		
		// The list order comes only from the adds: the product's own item first, then each mapped
		// CodProd2 in row order. For example, A with rows B and C, all mapped, gives [A, B, C],
		// and if A itself is unmapped, [B, C].
		ResultSet rs = buscaSimilarProduto(codProd);
		
		// o próprio produto entra primeiro na lista de similares
		if (itensJavaChaveCodigo.containsKey(codProdutoJava)) {
			retorno.add(itensJavaChaveCodigo.get(codProdutoJava));			
		}		
		
		// Each row is checked with Empty before the lookup, while the own item above skips that
		// check. Unmapped or unknown codes are dropped, and a repeated code adds its Item again.
		while (rs.next()){
			
			if (!this.getFuncoesUtil().Empty(rs.getString("CodProdutoJava")) &&
					itensJavaChaveCodigo.containsKey(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava")))) {
				retorno.add(itensJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava"))));				
			}
		}
					
		// A close failure is only logged, so the list built so far is still returned to
		// preencheDados.
		try {
			this.fechaConexao(rs);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar ResultSet da tabela: " + this.getNomeTabelaDelphi() + ".\r\n");
		}			
						
		return retorno;
	}	
	
	public HashMap<String, Item> buscaItensJavaChaveCodigo() {
		
        HashMap<String, Item> items = new HashMap<String, Item>();      
        Collection<Item> arrayItem = new ArrayList<Item>();
 
        arrayItem = this.getItemBo().buscaTodos();
         
        for (Item item : arrayItem) {
                // When two items share a code, the one that buscaTodos returns later wins the map
                // entry.
                items.put(item.getCodigo(), item);
        }        
        return items;
	}	
	
	public ItemBO<Item> getItemBo() {
		// Turns a missing itemBO bean into a ConfigurationException instead of a later
		// NullPointerException.
		if (itemBo == null) {
			throw new ConfigurationException("Bean itemBO não encontrado.");
		}
		return itemBo;
	}

	public void setItemBo(ItemBO<Item> itemBo) {
		this.itemBo = itemBo;
	}	
}
