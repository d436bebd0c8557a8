/*
 * Formula rules: validation normalizes the formula text, checks the required fields and keeps the
 * telephony operator and regional only for PRICE_REEMBOLSO formulas. Lookups filter by name or by
 * formula type through the inherited buscaPorCampo, and the price-refund lookup goes to
 * FormulaDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FormulaBO;
import com.ats.basico.model.dao.FormulaDAO;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.enumeration.TipoFormula;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;

public class FormulaBOImpl<Pojo extends Formula> extends GenericBO<Pojo, Long> implements FormulaBO<Pojo> {

  private static final long serialVersionUID = 1379155851798046796L;

  @Override
  public boolean valida(final Pojo pojo) {
    // The text from stringNotNull is trimmed and its line breaks become spaces, so " a +\nb " is
    // stored as "a + b" on a single line.
    pojo.setFormula(NullUtil.stringNotNull(pojo.getFormula()).trim()
        .replace('\n', ' '));
    ValidationDSL validation = new ValidationDSL().naoNulo("Tipo", pojo.getTipo())
        .naoVazio("Nome", pojo.getNome())
        .naoVazio("Fórmula", pojo.getFormula()); 
    
    // Operator and regional are required only for PRICE_REEMBOLSO; for any other type both are
    // cleared before saving.
    if (pojo.getTipo() == TipoFormula.PRICE_REEMBOLSO) {
      validation.naoNulo("Operadora", pojo.getOperadoraTelefonia())
          .naoNulo("Regional", pojo.getRegionalTelefonia());
    } else {
      pojo.setOperadoraTelefonia(null);
      pojo.setRegionalTelefonia(null);
    }
    
    // Errors in these fields throw here, before the inherited validation runs.
    validation.valida();

    return super.valida(pojo);
  }

  @Override
  public Pojo buscaPeloNome(final Pojo pojo) {
    // When several formulas share the name, the first one returned is used; null when none match.
    ArrayList<Pojo> retorno = new ArrayList<Pojo>(buscaPorCampo("nome", pojo.getNome()));
    if (retorno == null || retorno.isEmpty()) {
      return null;
    }
    return retorno.get(0);
  }

  @Override
  public Collection<Pojo> buscaFormulaPrecoCusto() {
    return new ArrayList<Pojo>(buscaPorCampo("tipo", TipoFormula.PRECO_CUSTO));
  }

  @Override
  public Collection<Pojo> buscaFormulaPrecoVenda() {
    return new ArrayList<Pojo>(buscaPorCampo("tipo", TipoFormula.PRECO_VENDA));
  }
  
  @Override
  public Collection<Pojo> buscaFormulaContabilidade() {
    return new ArrayList<Pojo>(buscaPorCampo("tipo", TipoFormula.FORMULA_CONTABILIDADE));
  }

  @Override
  public Pojo buscaFormulaPriceReembolso(Operadora operadora, RegionalTelefonia regional) {
    return getFormulaDAO().buscaFormulaPriceReembolso(operadora, regional);
  }
  
  private FormulaDAO<Pojo> getFormulaDAO() {
    // Narrowing cast of the inherited DAO; the injected DAO must implement FormulaDAO.
    return (FormulaDAO<Pojo>) getDao();
  }

}
