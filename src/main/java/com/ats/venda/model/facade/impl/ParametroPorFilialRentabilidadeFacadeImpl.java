/*
 * Checks rentability parameters for a filial before saving them, then hands the save to
 * ParameterMarcacaoConfiguracaoFacade. The checks run only when the parameters are marked active.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.impl.ParameterMarcacaoConfiguracaoFacade;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.facade.ParametroPorFilialRentabilidadeFacade;
import com.ats.venda.service.config.ParametroRentabilidadeAux;

import java.math.BigDecimal;

/**
 * Implementação da classe de Facade para os parâmetros de rentabilidade por filial.
 */
public class ParametroPorFilialRentabilidadeFacadeImpl extends ParameterMarcacaoConfiguracaoFacade<ParametroRentabilidadeAux, Filial> implements ParametroPorFilialRentabilidadeFacade {
  private static final long serialVersionUID = -2995115447718447466L;

  /**
   * Valida a entidade parâmetro rentabilidade ao salvar.
   * 
   * @param pojo
   */
  @Override
  protected void salvaPojo(ParametroRentabilidadeAux pojo) {
    // Inactive parameters skip every check and are saved with whatever values they hold.
    if (NullUtil.booleanNotNull(pojo.getAtivo())) {
      // Each falso call takes a message and a condition that marks an error, and valida() ends the
      // chain. Operating cost, other expenses, default commission and interest rate accept 0
      // through 100 inclusive. Planned rentability must lie strictly between 0 and 100, so a
      // planned value of 100 fails while a commission of 100 passes. The commission choice and the
      // cost-price choice must not be null. Percentages are read through bigDecimalNotNull before
      // they are compared.
      new ValidationDSL().falso("O campo \"Custo operacional(mensal)\" deve ser maior ou igual a zero e menor ou igual a cem.", NullUtil.bigDecimalNotNull(pojo.getPercCustoOperacMes()).compareTo(BigDecimal.ZERO) < 0 || NullUtil.bigDecimalNotNull(pojo.getPercCustoOperacMes()).compareTo(BigDecimalUtil.CEM) > 0).falso("O campo \"Outras despesas\" deve ser maior ou igual a zero e menor ou igual a cem.", NullUtil.bigDecimalNotNull(pojo.getPercOutrasDespeMes()).compareTo(BigDecimal.ZERO) < 0 || NullUtil.bigDecimalNotNull(pojo.getPercOutrasDespeMes()).compareTo(BigDecimalUtil.CEM) > 0).falso("O preenchimento do campo \"Comissão(a ser considerada)\" é obrigatório.", pojo.getConsiderarComissao() == null).falso("O campo \"Comissão padrão\" deve ser maior ou igual a zero e menor ou igual a cem.", NullUtil.bigDecimalNotNull(pojo.getComissaoPadrao()).compareTo(BigDecimal.ZERO) < 0 || NullUtil.bigDecimalNotNull(pojo.getComissaoPadrao()).compareTo(BigDecimalUtil.CEM) > 0).falso("O preenchimento do campo \"No item, considerar o preço de custo\" é obrigatório.", pojo.getConsidPrecoCusto() == null).falso("O campo \"Taxa de juros\" deve ser maior ou igual a zero e menor ou igual a cem.", NullUtil.bigDecimalNotNull(pojo.getJurosVendaChqReceb()).compareTo(BigDecimal.ZERO) < 0 || NullUtil.bigDecimalNotNull(pojo.getJurosVendaChqReceb()).compareTo(BigDecimalUtil.CEM) > 0).falso("O campo \"Rentabilidade planejada\" deve ser maior que zero e menor que cem.", NullUtil.bigDecimalNotNull(pojo.getPercRentPlanejada()).compareTo(BigDecimal.ZERO) <= 0 || NullUtil.bigDecimalNotNull(pojo.getPercRentPlanejada()).compareTo(BigDecimalUtil.CEM) >= 0).valida();
    }
    // Persistence is delegated to the base facade after the checks, for both active and inactive
    // parameters.
    super.salvaPojo(pojo);
  }
}
