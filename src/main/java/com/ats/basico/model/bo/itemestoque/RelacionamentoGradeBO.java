/*
 * Declares operations on RelacionamentoGrade: descriptions built from a grade list or from a
 * relationship, lookups by grades, ids, references or Produto, and recording or correcting
 * relationships. Recording is overloaded so it can be driven by either a Produto or a PerfilGrade.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface RelacionamentoGradeBO<Pojo extends RelacionamentoGrade> extends BO<Pojo> {

    /**
     * Works from a plain list of Grade objects, while the next two methods work from a
     * relationship Pojo.
     */
    String getDescricaoGrade(final List<Grade> grades);

    String getDescricao(final Pojo relacionamentoGrade);

    String getDescricaoResumida(final Pojo relacionamentoGrade);

    Collection<Grade> getGradesOrdenadas(final Pojo relacionamentoGrade);

    /**
     * For a single Produto, maps each Long key to a ChaveValor pair of two Strings.
     */
    Map<Long, ChaveValor<String, String>> getDescricoes(final Produto produto);

    Pojo buscaRelacionamentoPorGrades(final Pojo relacionamentoGrade);

    void gravaRelacionamentosGrade(Produto produto);

    void completaRelacionamentosGrade(Produto produto);

    /**
     * Overloads the Produto form above, so the compiler chooses the form from the argument's
     * static type.
     */
    void gravaRelacionamentosGrade(PerfilGrade perfil);

    /**
     * Takes complementos as a wildcard Collection and names its target field with a String, so a
     * mistyped field name cannot be caught at compile time.
     */
    void corrigeRelacionamentosGrade(final Collection<RelacionamentoGrade> relacionamentoGrade, final Collection<?> complementos, final String campoIdSetDestino);

    List<Pojo> listRelacionamentosAtuais();

    List<Pojo> listaRelacionamentosPorGrade(final Grade grade);

    boolean relacionamentoGradeJaMovimentado(RelacionamentoGrade relacionamentosGrade);

    /**
     * The list form returns a List<Long> instead of a single boolean like its overload above, so
     * one call can check many ids.
     */
    List<Long> relacionamentoGradeJaMovimentado(List<Long> idRelacionamentos);

    List<String> listaReferenciasRepetidas(List<String> referencia, Long idGrade);

    public List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produto);

    RelacionamentoGrade buscaPorReferencia(String referencia);

    public List<Pojo> buscaPorIds(Collection<Long> idsGradeProduto);

    public Long retornaMaxIdRelacionamentoGrade();

    List<Pojo> listaRelacionamentosAtuaisPorProduto(Produto produto);
}
