/*
 * Turns the rows of a ResultFilter into a JavaScript array literal assigned to tableContent.
 * doPopulate hands the filter's fields to the inherited mapper and runs doMap. doSaida clears the
 * matrix and rebuilds it: first a header row with the display names of the shown map entries, then
 * one row per data entry with the hidden positions left out. setColecao must be called before
 * getColecao, doPopulate or doSaida, or a ConfigurationException is thrown.
 */
package com.ats.framework.util.tabela.populator;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.tabela.map.AtsTabelaCollectionMap;
import com.ats.framework.tabela.util.TabelaUtil;
import com.ats.framework.util.tabela.mapper.AtsTabelaCollectionMapper;

import java.util.ArrayList;

public class AtsTabelaCollectionPopulator extends AtsTabelaCollectionMapper implements AtsTabelaPopulator {

    public ResultFilter getColecao() {

        if (colecao == null) {
            throw new ConfigurationException(
                "A coleção está vazia em " +
                "com.ats.framework.util.tabela.populator.AtsTabelaCollectionPopulator#getColecao");
        }

        return colecao;
    }

    public void setColecao(ResultFilter colecao) {
        this.colecao = colecao;
    }

    public ArrayList<ArrayList<String>> getMatrizDados() {
        if (matrizDados == null) {
            resetMatrizDados();
        }
        return matrizDados;
    }

    private void resetMatrizDados() {
        this.matrizDados = new ArrayList<ArrayList<String>>();
    }

    /**
     * The parameter indexes a row of getDados(), and each row is an Object[]. Positions whose
     * index, as a string, is in naoMostrar are skipped. Example: map entry 1 hidden gives
     * naoMostrar ["1"], and row {a, b, c} yields ["a", "c"].
     */
    private ArrayList<String> getDataRows(Integer coluna, ArrayList<String> naoMostrar){
        ArrayList<String> retorno = new ArrayList<String>();

        Object[] linhaDados = (Object[]) ((ArrayList) getColecao().getDados()).get(coluna);

        for(Integer j = 0;j<linhaDados.length;j++){
            if(!naoMostrar.contains(j.toString())){
                // null cells are replaced in the source row and shown as "Nulo"
                if ( linhaDados[j] == null ){
                    linhaDados[j] = "Nulo";
                }
                retorno.add(linhaDados[j].toString());
            }
        }
        return retorno;
    }

    /**
     * Hidden columns are matched by position, so map entry i must describe element i of every data
     * row.
     */
    public void doMatrizDados() {
        ArrayList<String> naoMostrar = new ArrayList<String>();
        ArrayList<String> temporario = new ArrayList<String>();

        for(Integer i =0;i<getMapa().size();i++){

            if(!getMapa().get(i).getMostrar()){
                naoMostrar.add(i.toString());
                }
            else{
                temporario.add(getMapa().get(i).getAtributoExibicao());
                }
            }

        // This appends to the existing matrix, so callers reset it first, as doSaida does;
        // otherwise the header and rows would be added again.
        getMatrizDados().add(temporario);

        for(int i=0;i<getColecao().getDados().size();i++){
            ArrayList<String> temp = new ArrayList<String>();
            temp.addAll(getDataRows(i, naoMostrar));
            getMatrizDados().add(temp);
        }
    }

    public void doPopulate() {
        setCampos( getColecao().getCampos() );
        doMap();
    }

    /**
     * Example: header ["Nome"] and one row ["a"] give "var tableContent = [['Nome'],\n['a'],\n];".
     * Every row, including the last, ends with "],\n", so a trailing comma comes before the
     * closing bracket.
     */
    public String doSaida(){
        resetMatrizDados();
        doMatrizDados();

        StringBuilder teste = new StringBuilder();
        teste.append( "var tableContent = [" );

        for (int i = 0; i < getMatrizDados().size(); i++){
            teste.append('[');
            for( int j = 0; j < getMatrizDados().get( i ).size(); j++ ){
                if (j != 0) {
                    teste.append(',');
                }
                // Each cell is passed through TabelaUtil's JS escaping before it is wrapped in
                // single quotes.
                teste.append('\'').append(TabelaUtil.montaSequenciasEscapeJS( getMatrizDados().get( i ).get( j ) )).append('\'');
            }
            teste.append("],\n");
        }
        teste.append("];");
        return teste.toString();
    }

    private ResultFilter colecao;

    private ArrayList<ArrayList<String>> matrizDados;

}
