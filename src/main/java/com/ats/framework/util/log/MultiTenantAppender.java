package com.ats.framework.util.log;

import com.ats.framework.model.util.TenantUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Adiciona em todas os loggers enviados uma cópia em um arquivo específico para um tenant conforme
 * o {@link TenantUtil#getTenantId()}. Além disso insere em todos um log
 * {@code logfile.*.ext}. Esse logger só configura um append pelo método
 * {@link #setDatePattern(String)} e {@link #setFile(String)}.
 * 
 */
public class MultiTenantAppender extends AppenderSkeleton {

    /**
     * One file appender per key, created on first use and then kept. The key "*" is the shared
     * file; any other key is a tenant id.
     */
    private LoadingCache<String, DailyRollingFileAppender> appendersPorInquilino =
        CacheBuilder.newBuilder().build(new CacheLoader<String, DailyRollingFileAppender>() {

            @Override
            public DailyRollingFileAppender load(String nome) throws Exception {
                String nomeArquivo = getFile();
                if (!"*".equals(nome)) {
                    // Inserts the tenant before the last extension, so "logs/app.log" with tenant
                    // "t1" becomes "logs/app.t1.log". If the file name has no extension of word
                    // characters, the name is left unchanged.
                    nomeArquivo = nomeArquivo.replaceAll("\\.(\\w+)$", new StringBuilder(".").append(nome).append(".$1").toString());
                }
                DailyRollingFileAppender appender =
                    new DailyRollingFileAppender(getLayout(), nomeArquivo, getDatePattern());
                // Opens the file immediately. getLayout(), getFile() and getDatePattern() are read
                // only when a key is first loaded, so changing them later does not affect
                // appenders already created.
                appender.activateOptions();
                return appender;
            }
        });

    private String file;

    private String datePattern;

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        for (Appender appender : appendersPorInquilino.asMap().values()) {
            appender.close();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean requiresLayout() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void append(LoggingEvent ev) {
        appendersPorInquilino.getUnchecked("*").append(ev);
        // Events with no current tenant are written only to the shared file.
        String tenantId = TenantUtil.getTenantId();
        if (tenantId != null) {
            appendersPorInquilino.getUnchecked(tenantId).append(ev);
        }
    }

    /**
     * @return the file
     */
    public String getFile() {
        return file;
    }

    /**
     * @param file
     *            the file to set
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * @return the datePattern
     */
    public String getDatePattern() {
        return datePattern;
    }

    /**
     * @param datePattern
     *            the datePattern to set
     */
    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }
}
