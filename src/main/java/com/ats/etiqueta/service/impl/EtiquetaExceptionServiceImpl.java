/*
 * Turns print failures and label settings into lists of Portuguese user messages.
 * traduzErroImpressao uses causaDoTipo to find a JasperReports exception in a throwable's cause
 * chain and maps known message fragments to friendly texts. valida checks five size and column
 * fields through the maiorQueZero overloads. Both return an array that is empty when nothing was
 * found, and several messages can come back at once.
 */
package com.ats.etiqueta.service.impl;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaExceptionService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sourceforge.barbecue.BarcodeException;

public class EtiquetaExceptionServiceImpl implements EtiquetaExceptionService {

    @Override
    public String[] traduzErroImpressao(Throwable e) {
        List<String> erros = new ArrayList<String>();
        // The checked JRException is searched first; the runtime variant is looked for only when
        // no checked one is in the chain.
        Throwable jrex = causaDoTipo(e, JRException.class);
        if (jrex == null) {
            jrex = causaDoTipo(e, JRRuntimeException.class);
        }
        // When neither type occurs in the chain the result is an empty array, so unknown errors
        // produce no message.
        if (jrex != null) {
            // The checks are independent ifs, not else-ifs, so one exception message can add
            // several texts.
            if (jrex.getMessage().contains("Error creating barcode")) {
                String mensagem = "Problemas ao gerar o código de barras.";
                // The barcode library's own exception, found further down jrex's cause chain,
                // refines the generic text; without it the generic text is kept.
                BarcodeException causa = causaDoTipo(jrex, BarcodeException.class);
                if (causa != null) {
                    if (causa.getMessage().contains("Illegal character")) {
                        mensagem = "O código de barras contém um caractere inválido.";
                    } else if (causa.getMessage().contains("Invalid data length")) {
                        mensagem = "A quantidade de caracteres do campo usado no código de barras é inválida.";
                    }
                }
                erros.add(mensagem);
            }
            if (jrex.getMessage().contains("The columns and the margins do not fit the page width")) {
                erros.add("As colunas e margens da etiqueta não cabem na largura da página.");
            }
            if (jrex.getMessage().contains("and the margins do not fit the page height")) {
                erros.add("As linhas e margens da etiqueta não cabem na altura da página.");
            }
            if (jrex.getMessage().contains("Column count must be greater than zero")) {
                erros.add("A quantidade de colunas precisa ser maior que zero.");
            }
            if (jrex.getMessage().contains("Element bottom reaches outside band area")) {
                erros.add("A parte inferior do elemento está fora da área da etiqueta.");
            }
        }
        return erros.toArray(new String[erros.size()]);
    }

    @SuppressWarnings("unchecked")
    private <E extends Throwable> E causaDoTipo(Throwable e, Class<E> classeEsperada) {
        Throwable causa = e;
        while (causa != null) {
            if (classeEsperada.isInstance(causa)) {
                return classeEsperada.cast(causa);
            }
            causa = causa.getCause();
        }
        return null;
    }

    @Override
    public String[] valida(Etiqueta etiqueta) {
        // Every failing field adds its own message; an empty array means all five values are
        // positive.
        List<String> erros = new ArrayList<String>();
        maiorQueZero(erros, "altura da etiqueta", etiqueta.getAltura());
        maiorQueZero(erros, "largura da etiqueta", etiqueta.getLargura());
        maiorQueZero(erros, "altura da página", etiqueta.getPagina().getAltura());
        maiorQueZero(erros, "largura da página", etiqueta.getPagina().getLargura());
        // Each call binds to the BigDecimal or the Number overload according to the getter's
        // declared type.
        maiorQueZero(erros, "quantidade de colunas", etiqueta.getPagina().getQuantidadeColunas());
        return erros.toArray(new String[erros.size()]);
    }

    public void maiorQueZero(Collection<String> erros, String nomeCampo, BigDecimal valor) {
        // compareTo ignores scale, so 0.00 is rejected just like 0 while 0.01 passes; a null value
        // also fails.
        if ((valor == null) || (valor.compareTo(BigDecimal.ZERO) <= 0)) {
            erros.add(MessageFormat.format("O valor do campo \"{0}\" precisa ser maior que zero.", nomeCampo));
        }
    }
    public void maiorQueZero(Collection<String> erros, String nomeCampo, Number valor) {
        // Values at or below one millionth count as zero: 0.0000005 is rejected and an Integer 1
        // passes; null also fails.
        if ((valor == null) || (valor.doubleValue() <= 0.000001d)) {
            erros.add(MessageFormat.format("O valor do campo \"{0}\" precisa ser maior que zero.", nomeCampo));
        }
    }
}
