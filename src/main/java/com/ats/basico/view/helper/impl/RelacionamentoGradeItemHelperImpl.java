/*
 * Builds per-dimension groups of select items from the active grades, and reads and writes grade
 * relationships as a tag string. getGrades fetches the active grades from the facade and sorts
 * them by dimension. separaGrades turns that sorted list into an insertion-ordered map from
 * dimension to the number of consecutive grades with it. getDimensoesPorGrade then slices the same
 * list by those counts. The grades and mapa fields are overwritten on every read, so the counts
 * and the list stay consistent only when both come from the same getMapa call. The tag string
 * separates relationships with commas and grade ids within one relationship with dashes.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.GradeCadastroFacade;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class RelacionamentoGradeItemHelperImpl<Pojo extends RelacionamentoGrade> implements RelacionamentoGradeItemHelper<Pojo> {

  private GradeCadastroFacade<Grade> gradeFacade;
  private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

  /**
   * Orders grades by ascending dimension; Collections.sort is stable, so grades with equal
   * dimension keep the order the facade returned them in.
   */
  public class ComparadorDimensao implements Comparator<Grade> {

    @Override
    public int compare(Grade grade1, Grade grade2) {
      if (grade1.getDimensao() < grade2.getDimensao()) {
        return -1;
      } else if (grade1.getDimensao() > grade2.getDimensao()) {
        return 1;
      } else {
        return 0;
      }
    }

  }

  /**
   * Holds the sorted list from the latest getGrades call, which getDimensoesPorGrade indexes into
   * after calling getMapa.
   */
  private ArrayList<Grade> grades = new ArrayList<Grade>();
  private Map<Integer, Integer> mapa = new LinkedHashMap<Integer, Integer>();

  protected Map<Integer, Integer> getMapa() {
    return separaGrades();
  }

  @Override
  public Collection<Collection<SelectItem>> getDimensoesPorGrade() {
    Collection<Collection<SelectItem>> retorno = new ArrayList<Collection<SelectItem>>();
    // getMapa reads the grades afresh, so the counts and the list below come from the same read.
    Map<Integer, Integer> mapaDimensoes = getMapa();
    List<Grade> listaGrades = grades;

    int quantidade = 0;
    // The sort keeps each dimension in one contiguous run, so each entry's count covers the next
    // block of the list; for dimensions [1,1,2] the map is {1=2, 2=1}, the first group takes
    // indexes 0 and 1 and the second takes index 2.
    for (Map.Entry<Integer, Integer> entry : mapaDimensoes.entrySet()) {
      ArrayList<SelectItem> lista = new ArrayList<>();
      for (int i = quantidade; i < quantidade + entry.getValue(); i++) {
        lista.add(new SelectItem(listaGrades.get(i).getId().toString(),
            listaGrades.get(i).getDescricao().toString()));
      }
      // Each dimension's group is sorted alphabetically by description before it is added, so
      // within a group the facade order is lost.
      retorno.add(SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista));
      quantidade += entry.getValue();
    }

    return retorno;
  }

  protected Map<Integer, Integer> separaGrades() {
    // The map is rebuilt on every call from a fresh read of the grades.
    mapa = new LinkedHashMap<Integer, Integer>();
    ArrayList<Grade> listaGrades = getGrades();

    if (!NullUtil.isEmpty(listaGrades)) {
      // Starts the run at the first grade's dimension; an empty list skips this and yields an
      // empty map.
      int dimensao = listaGrades.get(0).getDimensao();
      int quantGrade = 0;
      for (Grade grade : listaGrades) {
        // On a dimension change the finished run is stored and counting restarts at 1, which
        // counts the grade that opened the new run.
        if (grade.getDimensao() != dimensao) {
          mapa.put(dimensao, quantGrade);

          dimensao = grade.getDimensao();
          quantGrade = 1;
        } else {
          quantGrade++;
        }
      }
      // The last run is never stored inside the loop, so it is stored here.
      mapa.put(dimensao, quantGrade);
    }
    return mapa;
  }

  protected ArrayList<Grade> getGrades() {
    grades = new ArrayList<Grade>(getGradeFacade().buscaGradesAtivas());
    if (grades == null) {
      grades = new ArrayList<Grade>();
    }
    Collections.sort(grades, new ComparadorDimensao());

    return grades;
  }

  @Override
  public Collection<Pojo> processaRelacionamentos(String relacionamentos) {

    // For "3-5,7" this yields two relationships, the first with grades 3 and 5 and the second with
    // grade 7; a piece that is not a number makes Long.parseLong throw NumberFormatException.
    String[] tags = relacionamentos.split("\\,");
    Collection<Pojo> retorno = new ArrayList<Pojo>();

    for (int i = 0; i < tags.length; i++) {
      String[] temp = tags[i].split("\\-");
      Pojo relacionamento = (Pojo) new RelacionamentoGrade();
      relacionamento.setGrades(new ArrayList<Grade>());

      for (int j = 0; j < temp.length; j++) {
        // Empty pieces, such as the one between the dashes in "3--5", are skipped, so a
        // relationship may end up with no grades.
        if (!temp[j].equals("")) {
          Grade grade = new Grade();
          grade.setId(Long.parseLong(temp[j]));
          relacionamento.getGrades().add(getGradeFacade().busca(grade));
        }
      }
      // The descriptions are computed only after all grades have been looked up, because the BO
      // derives them from the relationship's grade list.
      relacionamento.setDescricao(getRelacionamentoGradeBO().getDescricao(relacionamento));
      relacionamento
          .setDescricaoResumida(getRelacionamentoGradeBO().getDescricaoResumida(relacionamento));
      retorno.add(relacionamento);
    }
    return retorno;
  }

  @Override
  public String geraTagRelacionamentos(Collection<Pojo> relacionamentos) {

    StringBuilder sb = null;

    if (!NullUtil.isEmpty(relacionamentos)) {

      for (RelacionamentoGrade relacionamento : relacionamentos) {
        if (sb == null) {
          sb = new StringBuilder();
        } else {
          sb.append(',');
        }
        StringBuilder sb2 = null;
        if (!NullUtil.isEmpty(relacionamento.getGrades())) {
          for (Grade grade : relacionamento.getGrades()) {
            if (sb2 == null) {
              sb2 = new StringBuilder();
            } else {
              sb2.append('-');
            }
            sb2.append(grade.getId());
          }
        }
        if (sb2 != null) {
          sb.append(sb2.toString());
        }
      }
    }
    // A null or empty collection yields an empty string rather than null.
    if (sb == null)
      return "";
    else
      return sb.toString();
  }

  @Override
  public Integer getNumeroDimensoes() {
    // TODO: Se houver alguma dimensao sem conteudo para de considerar abruptamente.
    return getMapa().size();
  }

  @Override
  public void setNumeroDimensoes(Integer numeroDimensoes) {}

  /**
   * Both dependency getters throw ConfigurationException when nothing was injected, so a missing
   * setter call fails at first use.
   */
  public GradeCadastroFacade<Grade> getGradeFacade() {
    if (gradeFacade == null) {
      throw new ConfigurationException("A fachada de grades não foi configurada corretamente.");
    }

    return gradeFacade;
  }

  public void setGradeFacade(GradeCadastroFacade<Grade> gradeFacade) {
    this.gradeFacade = gradeFacade;
  }

  public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
    if (relacionamentoGradeBO == null) {
      throw new ConfigurationException(
          "O BO de relacionamento de grades não foi configurado corretamente.");
    }
    return relacionamentoGradeBO;
  }

  public void setRelacionamentoGradeBO(
      RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
    this.relacionamentoGradeBO = relacionamentoGradeBO;
  }
}
