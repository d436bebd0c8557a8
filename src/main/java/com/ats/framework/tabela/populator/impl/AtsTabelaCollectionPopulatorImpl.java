/*
 * Turns a ResultFilter of Object[] records into a header-plus-rows matrix and renders it as a
 * JavaScript array assignment. doPopulate passes the filter's field list to the mapper and maps
 * it. geraTableContent then builds the matrix with doMatrizDados, replaces enumeration codes in
 * converteEnumerations, and writes each cell single-quoted and escaped. Column values are read by
 * position: the first segment of a column's descendencia is a 1-based index into the record array.
 * getTotalizadores rounds the filter's precomputed totals and keys them by visible column
 * position.
 */
package com.ats.framework.tabela.populator.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.tabela.map.AtsTabelaCollectionMap;
import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.mapper.impl.AtsTabelaCollectionMapperImpl;
import com.ats.framework.tabela.populator.AtsTabelaPopulator;
import com.ats.framework.tabela.util.TabelaUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AtsTabelaCollectionPopulatorImpl<Mapper extends AtsTabelaMapper> extends AtsTabelaPopulator<Mapper>{		

	/**
	 * Filter holding the record rows, totals, fields and total record count; it must be set
	 * through defineColecao or setColecao before any populating or rendering method runs.
	 */
	private ResultFilter colecao;

	/**
	 * Throws ConfigurationException instead of returning null, so every caller can dereference the
	 * result directly.
	 */
	public ResultFilter getColecao() {
		if(colecao == null) {
			throw new ConfigurationException(
				"A coleção está vazia em com.ats.framework.util.tabela.populator.AtsTabelaCollectionPopulator#getColecao"
			);
		}
		return this.colecao;
	}

	public void setColecao(ResultFilter colecao) {
		this.colecao = colecao;
	}

	/**
	 * Keys are the column's position among shown columns, as strings, while the totals map is
	 * indexed by absolute column index. Columns with a null mostrar count as shown.
	 */
	@Override
	public Map<String, Double> getTotalizadores(){
		Map<String, Double> retorno = new LinkedHashMap<String, Double>();
		Map<Long, Double> totais = getColecao().getTotais();
		if ((getColecao() == null) || (getColecao().getTotais() == null)) {
			return retorno;
		}		
		Collection<AtsTabelaMap> col = (Collection<AtsTabelaMap>) getMapper().getColunas();
		AtsTabelaMap[] colunas = col.toArray(new AtsTabelaMap[col.size()]);
		col = null;
		int numeroColuna = 0;
		int numero = 0;
		for (AtsTabelaMap coluna : colunas) {
			if ((coluna.getMostrar() == null) || (coluna.getMostrar())) {
				if (NullUtil.booleanNotNull(coluna.getTotalizar())) {
					// Example: columns A shown, B hidden, C shown with totalizar; C has
					// numeroColuna 2 and numero 1, so totais.get(2L) is rounded and stored under
					// key "1".
					Double valor = totais.get((long)numeroColuna);
					if (valor != null) {
						// Precision falls back to 2 decimal places when the column gives none.
						int precisao = 2;
						if (coluna.getPrecisao() != null)
							precisao = coluna.getPrecisao();
						valor = DoubleUtil.round(valor, precisao);
						retorno.put(numero+"", valor);
					}
				}
				numero++;
			}
			numeroColuna++;
		}
		return retorno;
	}	
	
	/**
	 * Despite its name, coluna is a row index into getDados(). Columns whose index string is in
	 * naoMostrar are skipped whether or not they are formulas, so each row lines up with the
	 * header built in doMatrizDados.
	 */
	private ArrayList<String> getDadosLinha(Integer coluna, ArrayList<String> naoMostrar) {
		ArrayList<String> retorno = new ArrayList();
		List<AtsTabelaMap> todas = new ArrayList<AtsTabelaMap>( (Collection<AtsTabelaMap>) getMapper().getColunas());
		Object[] linhaDados = (Object[]) ((List<?>) getColecao().getDados()).get(coluna);
		int flag = todas.size(); 
		for(int j = 0; j < flag; j++) {
			AtsTabelaMap confColuna = todas.get(j);
			String chaveColuna = j+"";
			if (verificaFormula(confColuna.getDescendencia()) && (!naoMostrar.contains(chaveColuna)) ) {				
				// Formula columns are computed from this record's values, shown or not.
				retorno.add(trataResultado(aplicaFormula(linhaDados, confColuna.getDescendencia()), confColuna));
			} else {
                if (!naoMostrar.contains(chaveColuna)) {
                	Object dado = getValorDescendencia(linhaDados, j, confColuna.getDescendencia());
                	// Null values become an empty string so the rendered cell is '' rather than
                	// the text null.
                	if (dado == null) dado = "";
                	retorno.add( trataResultado(dado, confColuna) );
                }
			}
		}
		return retorno;
	}
	
	/**
	 * Example: descendencia "3.nome" reads linhaDados[2]; a non-numeric first segment throws
	 * NumberFormatException, and 0 or a value past the row length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected Object getValorDescendencia(Object[] linhaDados, int coluna, String descendencia) {
		String idColuna = descendencia.split("\\.")[0];
		return linhaDados[Integer.parseInt(idColuna) - 1];
	}
	
	@Override
	public void doMatrizDados(){
		ArrayList<AtsTabelaCollectionMap> todasColunas = (ArrayList<AtsTabelaCollectionMap>) getMapper().getColunas();
		ArrayList<String> naoMostrar = new ArrayList<String>();
		ArrayList<String> temporario = new ArrayList<String>();
        // Only an explicit Boolean.FALSE hides a column; null counts as shown, the same rule
        // getTotalizadores uses.
        for (Integer i = 0; i < todasColunas.size(); i++) {
            if (Boolean.FALSE.equals(todasColunas.get(i).getMostrar())) { 
            	naoMostrar.add(i.toString());
        	}
            else {
            	temporario.add(todasColunas.get(i).getAtributoExibicao());
            }
        }
    	// Row 0 is the header of display names, which converteEnumerations matches against; data
    	// rows follow in record order.
    	getMatrizDados().add( temporario );
		for (int i = 0; i < getColecao().getDados().size(); i++) {
	    	ArrayList<String> temp = new ArrayList<String>();
			temp.addAll(getDadosLinha(i, naoMostrar));
			getMatrizDados().add(temp);
		}
    }

	@Override
	public void doPopulate() {
		((AtsTabelaCollectionMapperImpl)getMapper()).setCampos( getColecao().getCampos() );
		getMapper().doMap();
	}	
	
	@Override
	public void defineColecao(Object objeto) {
		this.setColecao( (ResultFilter) objeto );
	}	
	
	@Override
	public void converteEnumerations() {
		String enumerations = getEnumerations();
		if (enumerations == null || enumerations.length() <= 0) return;
		// Expected format is a comma-separated list of "enumName-headerLabel" pairs; each pair
		// converts the cells of the column whose header equals headerLabel.
		String enums[] = enumerations.split("\\,");
		for (int i = 0; i < enums.length; i++) {
			String dados[] = enums[i].split("\\-");			
			for (int j = 0; j < getMatrizDados().get(0).size(); j++) {
				if (getMatrizDados().get(0).get(j).equals(dados[1])) {
					if (getMatrizDados().size() > 1) {
						for (int k = 1; k < getMatrizDados().size(); k++) {
							// Each cell in the matched column must parse as an integer, otherwise
							// NumberFormatException propagates.
							getMatrizDados().get(k).set(j, ObjectUtil.converteEnumeration(dados[0], Integer.parseInt(getMatrizDados().get(k).get(j))));
						}
					}
				}
			}
		}
	}
	
	@Override
	public String geraTableContent() {
		getMatrizDados();
		// doMatrizDados must run before converteEnumerations, which reads the header row it
		// creates.
		doMatrizDados();		
		converteEnumerations();		
		StringBuilder sb = new StringBuilder();		
		// Example output: var tableContentX = [['Nome','Idade'],\n['Ana','30'],\n]; every row, the
		// last included, ends with a comma and newline.
		sb.append("var tableContent").append(getSufixo()).append(" = [");
		for(int i =0 ; i < getMatrizDados().size(); i++) {
			sb.append('[');
			boolean primeiro = true;
			for(int j = 0; j < getMatrizDados().get(i).size(); j++) {
				if (!primeiro) {
					sb.append(',');
				}
				sb.append('\'').append(montaSequenciasEscape(getMatrizDados().get(i).get(j))).append('\'');
				primeiro = false;
			}
			sb.append("],\n");
		}
		sb.append("];");
		return sb.toString();
	}
	
    protected String montaSequenciasEscape(String string) {
    	return TabelaUtil.montaSequenciasEscapeJS(string);
	}	

	/**
	 * Reports the filter's total record count, which comes from a different call than the size of
	 * the loaded rows in getDados().
	 */
	@Override
	public Integer getNumeroRegistros() {
		return getColecao().getNumeroTotalRegistros();
	}	
	
	@Override
	public String trataResultado(Object objeto, Object mapa) {
		AtsTabelaCollectionMap coluna = (AtsTabelaCollectionMap) mapa;
		
		// Returns null here; getDadosLinha already turns null values into "" before calling.
		if (objeto == null) {
			return null;
		}		
		if (objeto instanceof Date){
			return DateUtil.dataParaString((Date) objeto);
		}
		if ((objeto.getClass().equals(Double.class)) && (coluna.getPrecisao() != null)){
			Double resultado = DoubleUtil.round( (Double) objeto, coluna.getPrecisao() );
			return resultado.toString();
		}
		if ((objeto != null) && (!(objeto instanceof String))) {
			// Example: descendencia "2.itens.nome" gives caminho "itens.nome"; property "itens" is
			// read from the value, and if that is a Collection it is rendered through trataColecao
			// with "itens.nome".
			if (coluna.getDescendencia().contains(".")) {
				String caminho = coluna.getDescendencia();
				caminho = caminho.substring(caminho.indexOf(".") + 1);
                if (caminho.contains(".")) {
                    String propriedade = caminho.substring(0, caminho.indexOf("."));
                    objeto = ClassUtil.getValorPropriedade(objeto, propriedade);
                }
                if (objeto instanceof Collection) {
                	return trataColecao(objeto, caminho).toString();	                    	
                }
			}
		}
		return objeto.toString();
	}		
	
	/**
	 * Placeholders have the form "v<descendencia>v". Each found placeholder is replaced by the
	 * record's value at descendencia minus one, treated as in its own column. A column whose
	 * descendencia equals the whole formula is not added.
	 */
	@Override
	public Object aplicaFormula(Object objeto, String formula){
		
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();
		Object[] linhaDados = (Object[]) objeto; 
		// Iterates all columns, hidden ones included, so a formula can reference a column that is
		// not displayed.
		Collection<AtsTabelaMap> colecao = (ArrayList<AtsTabelaMap>) getMapper().getColunas();
		
		for (AtsTabelaMap este : colecao) {
			String compara = "v" + este.getDescendencia() + "v";
			int indice = formula.indexOf(compara);
			String c = "";
			Boolean flag = false;
			if (indice != -1){			
				c=este.getDescendencia();
				String g = formula.substring(indice + este.getDescendencia().length() + 1, indice + este.getDescendencia().length() + 2);
				if (g.equals("v")) flag = true;				
			}
			if (flag) {
				if (!formula.equals(este.getDescendencia())) {
					mapa.put("v" + este.getDescendencia() + "v", trataResultado(getValorDescendencia(linhaDados, 0, c), este));
				}
			}
		}
		return montaFormula(mapa, formula);
	}
}
