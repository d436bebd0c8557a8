/*
 * Maps PIS/COFINS CST codes used on outgoing documents to their incoming equivalents, using a
 * properties resource loaded on first use. It also checks that a CST is valid for incoming
 * movements.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class PisCofinsServiceImpl implements PisCofinsService {
    private Properties mapaCstEntrada;

    @Override
    public String converteCstSaidaEntrada(final String cst) {
        if (NullUtil.isEmpty(cst)) {
            return null;
        }
        if (mapaCstEntrada == null) {
            carregaMapaCstEntrada();
        }
        // The lookup key is StringUtil.ultimos(cst, 2). Unmapped keys fall back to "99", and the
        // value is trimmed.
        return mapaCstEntrada.getProperty(StringUtil.ultimos(cst, 2), "99").trim();
    }

    @Override
    public void validaCstPisCofinsEntrada(final String descricao, final ValidationDSL validation, final String cst) {
        // An empty CST passes. Otherwise it must be all digits and satisfy NumberUtil.entre(value,
        // 50, 99). Integer.parseInt only runs once the digit check succeeds.
        validation.verdadeiro(MessageFormat.format("O código CST informado para {0} não corresponde a movimentos de entrada.", descricao), NullUtil.isEmpty(cst)
                || (StringUtil.contemSomenteDigitos(cst) && NumberUtil.entre(Integer.parseInt(cst), 50d, 99d)));
    }

    /**
     * Carrega o mapeamento de CSTs de saída para CSTs de entrada.
     */
    private synchronized void carregaMapaCstEntrada() {
        // The unlocked check in converteCstSaidaEntrada lets two threads both get here; the second
        // one returns without reloading.
        if (mapaCstEntrada != null) {
            return;
        }
        // The relative name resolves inside this class's package.
        InputStream in = PisCofinsServiceImpl.class.getResourceAsStream("resource/cstPisCofinsSaidaEntrada.properties");
        try {
            final Properties props = new Properties();
            props.load(in);
            // The field is set only after loading succeeds, so a failed load leaves it null and
            // the next call tries again.
            mapaCstEntrada = props;
        } catch (IOException e) {
            throw new RuntimeIOException("Erro ao carregar o mapeamento dos CSTs", e);
        } finally {
            IOUtil.fecha(in);
        }
    }
}
