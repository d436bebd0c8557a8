/*
 * Builds the same tableContent JavaScript array from a list of arbitrary objects by reflection.
 * doPopulate records the class of the first element for the inherited mapper. Each map entry pairs
 * a dotted path (descendencia) with a getter. getValorDescendencia walks a path by calling the
 * getter mapped to each prefix in turn. doMatrizDados stores one list per shown column, holding
 * the header followed by one value per object, and doSaida transposes those columns into rows.
 */
package com.ats.framework.util.tabela.populator;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.tabela.map.AtsTabelaObjectMap;
import com.ats.framework.tabela.util.TabelaUtil;
import com.ats.framework.util.tabela.mapper.AtsTabelaObjectMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AtsTabelaObjectPopulator extends AtsTabelaObjectMapper implements AtsTabelaPopulator {

    public ArrayList<Object> getColecao() {

        if (colecao == null) {
            throw new ConfigurationException(
                "A Coleção não foi setada corretamente em " +
                "AtsTabelaObjectPopoulator::setColecao()");
            
        }

        return colecao;

    }

    /**
     * Null is rejected. An empty list is accepted here, but doPopulate reads element 0 and throws
     * on it.
     */
    public void setColecao(ArrayList<Object> colecao) {

        if (colecao != null) {
            this.colecao = colecao;
        } else {
            throw new ConfigurationException(
                "A coleção passada está nula e não pode portanto, serMapeada");
        }
    }

     /**
      * Example: ["endereco", "cidade"] gives the prefixes "endereco" and "endereco.cidade". For
      * each prefix, every map entry with that exact descendencia adds its getter, in map order. A
      * prefix with no entry adds nothing, and a duplicated prefix adds several getters.
      */
     private ArrayList<Method> getMetodosDescendencia(String[] valores) {

        try{
            ArrayList<Method> temp = new ArrayList<Method>();

            String teste = "";

            // builds each prefix of the dotted path and collects the mapped getter for it
            for (int i=0;i<valores.length; i++){
                if ( i > 0 ){
                    teste = teste + "." + valores[i];
                }
                else{
                    teste = valores[i];
                }
                for(int j = 0;j < getMapa().size();j++){
                    if(getMapa().get(j).getDescendencia().equals(teste)){
                        temp.add(getMapa().get(j).getMetodo());
                    }
                }
            }
            return temp;
        }
        catch(Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Each getter's result becomes the target of the next getter, so the returned value is the
     * last link of the chain.
     */
    public Object getValorDescendencia(Object objeto, String descendencia) {

        ArrayList<Method> metodosDescendencia = this.getMetodosDescendencia(descendencia.split("\\."));
        Object teste = objeto;

        try{
            for(int i =0; i < metodosDescendencia.size(); i++){
                    // For a no-argument getter the parameter-type array is empty, so no arguments
                    // are passed.
                    teste = metodosDescendencia.get(i).invoke(teste, metodosDescendencia.get(i).getParameterTypes() );
            }
            return teste;
        }
        catch(IllegalAccessException e){
            // The rethrown exception keeps the reflection exception's message but takes its cause
            // rather than the exception itself.
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
        catch(InvocationTargetException e){
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
    }

    /**
     * indice selects a map entry. The result has one string per object, in list order.
     */
    private ArrayList<String> getDataRows(int indice) {

        ArrayList<String> temporario = new ArrayList<String>();
        String valor;

        for(int i =0;i<getColecao().size();i++){
            // A null value at the end of the chain is shown as an empty cell.
            Object resultado = this.getValorDescendencia(getColecao().get(i), getMapa().get(indice).getDescendencia());
            valor = resultado == null ? "" : resultado.toString();
            temporario.add(valor);
        }

        return temporario;
    }

    /**
     * The header sits at index 0, so every column has colecao.size() + 1 entries.
     */
    private ArrayList<String> getCollumns(int i) {

        ArrayList<String> temporario = new ArrayList<String>();
        temporario.add(getMapa().get(i).getAtributoExibicao());
        temporario.addAll(getDataRows(i));

        return temporario;
    }

    /**
     * Only shown entries become columns, in map order.
     */
    private void doMatrizDados() {
        for (int i = 0; i < this.getMapa().size(); i++) {
            if (getMapa().get(i).getMostrar()) {
                this.getMatrizDados().add(getCollumns(i));
            }
        }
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

    public void doPopulate() {
        setObjetoClasse( getColecao( ).get( 0 ).getClass( ) );
    }

    /**
     * Example: the columns ["Nome","a","b"] and ["Idade","1","2"] give the rows ['Nome','Idade'],
     * ['a','1'] and ['b','2']. The row count is read from column 0, so at least one shown column
     * is needed.
     */
    public String doSaida() {
        resetMatrizDados();
        doMatrizDados();

        StringBuilder teste = new StringBuilder( "var tableContent = [" );

        // the matrix is stored by column, so it is transposed into rows here
        for( int j = 0; j < getMatrizDados().get( 0 ).size(); j++ ){
            teste.append( "[" );
            for( int i = 0; i < getMatrizDados().size(); i++ ){
                teste.append( "'" ).append( TabelaUtil.montaSequenciasEscapeJS( getMatrizDados().get( i ).get( j ) ) ).append( "'," );
            }
            // Removes the comma left after the last cell of the row.
            teste.deleteCharAt(teste.length()-1);
            teste.append( "],\n" );
        }
        teste.append( "];" );
        
        return teste.toString();
    }

    private ArrayList<Object> colecao;

    private ArrayList<ArrayList<String>> matrizDados;
}
