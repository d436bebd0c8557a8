/*
 * Rules for holidays (Feriado): inserting or updating requires a date and a non-empty name, and
 * rejects a date that already holds a holiday. The checks use three DAO queries reached through
 * getFeriadoDAO. Each failure throws ValidationException with one of the three fixed messages held
 * in the fields.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FeriadoBO;
import com.ats.basico.model.dao.FeriadoDAO;
import com.ats.basico.model.pojo.Feriado;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class FeriadoBOImpl<Pojo extends Feriado> extends GenericBO<Pojo, Long> implements FeriadoBO<Pojo> {

  private static final long serialVersionUID = -3620383751774085949L;

  private static final Logger logger = Logger.getLogger(FeriadoBOImpl.class);
  
  private StringBuffer strbMensNomeVazio = new StringBuffer("Informe o nome do feriado!");
  
  private StringBuffer strbMensFeriadoCad = new StringBuffer("Feriado já cadastrado!");

  private StringBuffer strbMensDataVazia = new StringBuffer("Informe a data do feriado");

  @Override
  public void inclui(final Pojo pojo) {
    logger.debug("INCLUINDO Pojo - Feriado.");

    // Checks run in the order date, duplicate date, name, so only the first failure is reported.
    if (pojo.getDataFeriado() != null) {

      // Any existing holiday on the same date blocks insertion, whatever its name.
      if (existeFeriado(pojo.getDataFeriado()) == false) {

        if (!"".equals(pojo.getNome()) && pojo.getNome() != null) {
          
          pojo.setDataFeriado(pojo.getDataFeriado());
          pojo.setNome(pojo.getNome());
          super.inclui(pojo);

        } else {
          throw new ValidationException(strbMensNomeVazio.toString());
        }
      } else {
        throw new ValidationException(strbMensFeriadoCad.toString());
      }
    } else {
      throw new ValidationException(strbMensDataVazia.toString());
    }
  }

  @Override
  public void altera(final Pojo pojo) {
    logger.debug("ALTERANDO Pojo - Feriado.");

    if (pojo.getDataFeriado() != null) {

      // The direct path needs both the date-and-name query and the date-only query to find
      // nothing; otherwise the else branch decides through existeFeriadoAux whether the update may
      // go on.
      if (existeFeriadoAlterar(pojo.getDataFeriado(), pojo.getNome()) == false && existeFeriado(pojo.getDataFeriado()) == false) {

        if (!"".equals(pojo.getNome()) && pojo.getNome() != null) {

          pojo.setDataFeriado(pojo.getDataFeriado());
          pojo.setNome(pojo.getNome());
          super.altera(pojo);
        } else {
          throw new ValidationException(strbMensNomeVazio.toString());
        }
      } else {
        // A null from existeFeriadoAux rejects the update as a duplicate; a non-null list lets it
        // go on after the name check.
        if ( existeFeriadoAux(pojo.getDataFeriado(), pojo.getId()) == null) {
          throw new ValidationException(strbMensFeriadoCad.toString());
        } else if(pojo.getNome() == null || pojo.getNome().isEmpty()){
            throw new ValidationException(strbMensNomeVazio.toString());
        } else {
          pojo.setDataFeriado(pojo.getDataFeriado());
          pojo.setNome(pojo.getNome());
          super.altera(pojo);
        } 
      }
    } else {
      throw new ValidationException(strbMensDataVazia.toString());
    }

  }

  @Override
  public Boolean existeFeriado(Date dataFeriado) {
    return getFeriadoDAO().existeFeriado(dataFeriado);
  }
  
  @Override
  public Boolean existeFeriadoAlterar(Date dataFeriado, String nome) {
    return getFeriadoDAO().existeFeriadoAlterar(dataFeriado, nome);
  }
  
  @Override
  public List<Date> existeFeriadoAux(Date dataFeriado, Long id) {
    List<Date> listaFeriadoAlt = getFeriadoDAO().existeFeriadoAux(dataFeriado, id);
    // The DAO list is returned only when its first element equals the given date; otherwise null,
    // which altera reads as a conflicting holiday.
    if(listaFeriadoAlt != null && listaFeriadoAlt.get(0).equals(dataFeriado)){
      return listaFeriadoAlt;
    }
    return null;
  }
  
  /**
   * @return the feriadoDAO
   */
  @SuppressWarnings("unchecked")
  private FeriadoDAO<Pojo> getFeriadoDAO() {
    // Narrowing cast of the inherited DAO; the injected DAO must implement FeriadoDAO.
    return (FeriadoDAO<Pojo>) getDao();
  }
}
