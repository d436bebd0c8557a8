/*
 * Validates the serial-number parameter's legends before saving it through the inherited parameter
 * facade. salvaPojo runs valida first, which puts every rule on one ValidationDSL: the main serial
 * legend must not be empty, legends 1 to 3 must be 2 to 15 characters long, they must be filled in
 * order, and a legend is required when its attribute is marked mandatory. valida() is then called
 * once over everything gathered.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.config.pojo.ParametroSerialPojo;
import com.ats.framework.facade.impl.ParameterMarcacaoConfiguracaoFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

public class GlobalParametroSerialFacadeImpl<Pojo extends ParametroSerialPojo, Marcacao extends Persistent> extends ParameterMarcacaoConfiguracaoFacade<Pojo, Marcacao> {

    private static final long serialVersionUID = -4123678684378662195L;

    protected void salvaPojo(Pojo parametro) {
        // Validation comes before super.salvaPojo, so whatever valida() raises happens before the
        // pojo reaches the parent's save.
        valida(parametro);

        super.salvaPojo(parametro);
    }

    private void valida(Pojo pojo) {
        ValidationDSL     validation = new ValidationDSL()
                            .naoVazio("Legenda série principal", pojo.getLegendaSerial())
                            .tamanhoEntre("Legenda atributo 1", pojo.getLegendaAtributo1(), 2, 15)
                            .tamanhoEntre("Legenda atributo 2", pojo.getLegendaAtributo2(), 2, 15)
                            .tamanhoEntre("Legenda atributo 3", pojo.getLegendaAtributo3(), 2, 15);

        // anterior stays true only while every legend so far is filled, and each call returns the
        // new flag. Example: legend 1 empty and legend 2 filled gives false, then the sequence
        // error on legend 2. A filled legend 3 adds the same error again, because the flag stays
        // false after a gap.
        Boolean anterior = true;
        anterior = validaAnteriorPreenchido(validation, anterior, pojo.getLegendaAtributo1());
        anterior = validaAnteriorPreenchido(validation, anterior, pojo.getLegendaAtributo2());
        anterior = validaAnteriorPreenchido(validation, anterior, pojo.getLegendaAtributo3());

        validaLegenda(validation, pojo.getObrigaAtributo1(), pojo.getLegendaAtributo1(), "Atributo 1");
        validaLegenda(validation, pojo.getObrigaAtributo2(), pojo.getLegendaAtributo2(), "Atributo 2");
        validaLegenda(validation, pojo.getObrigaAtributo3(), pojo.getLegendaAtributo3(), "Atributo 3");

        validation.valida();
    }

    private boolean validaAnteriorPreenchido(ValidationDSL validation, Boolean preenchidoSequencia, String valor) {
        if(!NullUtil.isEmpty(valor) && !preenchidoSequencia) {
            validation.erro("Os atributos devem ser informados na sequência.");
        }

        if(!NullUtil.isEmpty(valor) && preenchidoSequencia) {
            return true;
        } else {
            return false;
        }
    }

    private void validaLegenda(ValidationDSL validation, Boolean obrigatorio, String legenda, String atributo) {
        // A null obrigatorio goes through booleanNotNull before the test, and each attribute
        // reports its own message, so two mandatory attributes with empty legends give two errors.
        if(NullUtil.booleanNotNull(obrigatorio) && NullUtil.isEmpty(legenda)) {
            validation.erro(atributo + ": Caso o atributo esteja marcado como obrigatório a legenda deve ser preenchida.");
        }
    }
}
