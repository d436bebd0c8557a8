/*
 * Builds the choices of report formats for a JSF select from the formatos_suportados resource
 * bundle in this package's resource subpackage, using the pt-BR locale. Each bundle key becomes an
 * item's value and its text becomes the label. The list is built on the first call, cached in the
 * field and returned unchanged afterwards, so bundle changes are not picked up by an instance that
 * has already built it.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.framework.util.MessageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class FormatosRelatorioHelper {

    private static final Logger logger = Logger.getLogger(FormatosRelatorioHelper.class);

    /**
     * Package-private cache; null means the list has not been built yet.
     */
    Collection<SelectItem> formatosRelatorio;

    public Collection<SelectItem> getFormatosRelatorio() {
        logger.debug("Entrando em getFormatosRelatorio()");

        if (formatosRelatorio == null) {
            logger.debug("Montando lista de formatos");
            formatosRelatorio = new ArrayList<SelectItem>();

            // The bundle name comes from the package, e.g.
            // com.ats.relatorio.view.helper.impl.resource.formatos_suportados.
            String arquivoRecursos = getClass().getPackage().getName() + ".resource.formatos_suportados";
            ResourceBundle bundle = MessageUtil.getResourceBundle(arquivoRecursos, new Locale("pt", "BR"));
            // Item order follows whatever order the bundle enumerates its keys in.
            Enumeration <String> keys = bundle.getKeys();

            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String value = bundle.getString(key);

                SelectItem item = new SelectItem(key, value);
                formatosRelatorio.add(item);
            }

            logger.debug("Formatos disponíveis: " + formatosRelatorio);
        }

        return formatosRelatorio;
    }
}
