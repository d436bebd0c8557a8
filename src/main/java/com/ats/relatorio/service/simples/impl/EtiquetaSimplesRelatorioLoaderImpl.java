package com.ats.relatorio.service.simples.impl;

import com.ats.etiqueta.service.EtiquetaService;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.filtro.EtiquetaFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;
import com.ats.framework.exception.ConfigurationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.InvalidParameterException;
import java.text.MessageFormat;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.commons.codec.binary.Hex;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Carregador de relatórios de etiquetas: gera o arquivo jrxml da etiqueta na pasta temporária e repassa o nome do
 * modelo gerado ao próximo carregador.
 *
 * Utiliza os serviços de Etiqueta para obter o layout de cada etiqueta. O serviço usado é o Bean de nome
 * tipo da etiqueta + "EtiquetaService", que deve implementar a interface {@link EtiquetaService}.
 */
public class EtiquetaSimplesRelatorioLoaderImpl<Filtro> extends AbstractSimplesRelatorioLoader<Filtro> implements BeanFactoryAware {

    /** Bean factory**/
    private BeanFactory beanFactory;
    /** Próximo carregador de relatórios. **/
    private SimplesRelatorioLoader<Filtro> proximo;

    @Override
    public JasperReport compila(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes) {
        // Only an EtiquetaFilter replaces the model name. Any other filter passes the received
        // nomeModelo on unchanged.
        if (filtro instanceof EtiquetaFilter) {
            nomeModelo = montaEtiqueta((EtiquetaFilter) filtro);
        }
        // getProximo throws when no next loader is configured, so this loader can never be the
        // last step of the chain.
        return getProximo().compila(rel, nomeModelo, filtro, opcoes);
    }

    /**
     * Monta a etiqueta e escreve o layout JRXML correspondente na pasta temporária do sistema.
     *
     * @param ef {@link EtiquetaFilter} com tipo da etiqueta e JSON com os parâmetros da etiqueta a ser gerada.
     * @return Nome do arquivo modelo.
     */
    private String montaEtiqueta(final EtiquetaFilter ef) {
        new ValidationDSL()
                .naoNulo("etiqueta", ef.getEtiqueta())
                .valida();

        // The bean name is the label type followed by "EtiquetaService". For example, type T looks
        // up the bean "TEtiquetaService".
        EtiquetaService es = (EtiquetaService) getBeanFactory().getBean(ef.getTipoEtiqueta() + "EtiquetaService");
        if (es == null) {
            throw new InvalidParameterException("Não foi encontrado o EtiquetaService adequado para " + ef.getTipoEtiqueta());
        }
        Writer template = null;
        File etiquetaTmp = null;
        try {
            // The model name depends only on the type and the converted JSON. The same label
            // content always maps to the same file, and different content gets a different name.
            byte[] chave = EncryptionUtil.encriptaBytesParaArray(es.converteJson(ef.getEtiqueta()).getBytes(), "MD5");
            // For type T this gives "T.<hex of chave>.etiqueta", and the file written below is
            // that name plus ".jrxml".
            String nomeModelo = MessageFormat.format("{0}.{1}.etiqueta",
                    ef.getTipoEtiqueta(),
                    new String(Hex.encodeHex(chave)));
            File pastaTmp = new File(new File(System.getProperty("java.io.tmpdir")), "etiquetas");
            // The result of mkdirs is ignored. If the folder cannot be created, the
            // FileOutputStream below fails with an IOException.
            pastaTmp.mkdirs();
            File etiquetaJasper = new File(pastaTmp, MessageFormat.format("{0}.jrxml", nomeModelo));
            // An existing file with the same name is overwritten on every call.
            etiquetaTmp = File.createTempFile(nomeModelo, ".tmp", pastaTmp);
            template = new OutputStreamWriter(new FileOutputStream(etiquetaTmp), "UTF-8");
            es.geraTemplateJasper(ef.getEtiqueta(), template);
            // Flushes and closes before moving so the file is complete when the next loader reads it by
            // name.
            template.flush();
            template.close();
            Files.move(etiquetaTmp.toPath(), etiquetaJasper.toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return nomeModelo;
        } catch (IOException e) {
            throw new ReportGenerationException("Erro ao gravar a etiqueta na pasta temporária.", e);
        } finally {
            IOUtil.fecha(template);
            if (etiquetaTmp != null) {
                etiquetaTmp.delete();
            }
        }
    }

    /* Acessores e mutadores. */

    public BeanFactory getBeanFactory() {
        if (beanFactory == null) {
            throw new ConfigurationException("BeanFactory não informado.");
        }
        return beanFactory;
    }

    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    public SimplesRelatorioLoader<Filtro> getProximo() {
        if (proximo == null) {
            throw new ConfigurationException("Próxima etapa da montagem do layout não informada.");
        }
        return proximo;
    }

    public void setProximo(SimplesRelatorioLoader<Filtro> proximo) {
        this.proximo = proximo;
    }

}
