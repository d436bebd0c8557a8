/*
 * Serves key/value parameters through a Guava LoadingCache keyed by tenant, parameter key and
 * idFilial, loading from the ParameterDAO on a miss. Cache lookups synchronize on the object held
 * by tenantMutex. Saving or deleting a parameter evicts its cache entry before the inherited step
 * runs. The typed getters parse the stored string value. The setters write the value back as a
 * string, updating the record when one with an id is found and inserting a new one otherwise.
 * salvaModificado saves a parameter by key and branch and returns the latest version date seen so
 * far.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.dao.ParameterDAO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterBOImpl<Pojo extends Parametro> extends GenericBO<Pojo, Long> implements
        ParameterBO<Pojo> {
    private static final long serialVersionUID = 2401088513033290672L;
    private static final Logger logger = LoggerFactory.getLogger(ParameterBOImpl.class);

    /**
     * Every value this produces is a new plain Object, used only as the monitor for cache lookups.
     */
    private final TenantLocal<Object> tenantMutex = new TenantLocal<Object>() {

        @Override
        protected Object initialValue() {
            return new Object();
        }
    };
    /**
     * Holds at most 5000 entries, each dropped 15 minutes after it is written. Values are wrapped
     * in Optional because a Guava loader may not return null. As a result, a parameter missing
     * from the database is cached as absent and not queried again until its entry expires or is
     * evicted.
     */
    private final LoadingCache<Key, Optional<Pojo>> cache = CacheBuilder.newBuilder().maximumSize(5000)
            .expireAfterWrite(15, TimeUnit.MINUTES).build(new CacheLoader<Key, Optional<Pojo>>() {

                @Override
                public Optional<Pojo> load(final Key chave) throws Exception {
                    logger.debug("O parâmetro correspondente a {} não está presente no cache. Tentando buscar do banco.",
                            chave);
                    // Sets the tenant context to the key's tenant before the DAO call, so the
                    // query runs for the tenant the key was built from.
                    TenantUtil.setTenantId(chave.tenantId);
                    final Pojo pojo = getParameterDAO().getParametro(chave.chave, chave.idFilial);
                    return Optional.fromNullable(pojo);
                }

            });

    @Override
    protected void preparaGravacao(final Pojo pojo) {
        // Builds the key from the pojo's own idFilial. For a global parameter, idFilial is null,
        // so key "X" gives <tenant, X, null>, the same entry that montaChaveGlobal produces.
        cache.invalidate(montaChave(pojo));
        super.preparaGravacao(pojo);
    }

    @Override
    protected void preparaExclusao(final Pojo pojo) {
        cache.invalidate(montaChave(pojo));
        super.preparaExclusao(pojo);
    }

    @Override
    public Pojo busca(final Pojo pojo) {
        final Pojo parametro;
        synchronized (tenantMutex.get()) {
            parametro = consultaCacheOuBusca(pojo);
        }
        return parametro;
    }

    @Override
    public Pojo lookupPorChave(final String chave) {
        // The lookup object carries only the key, so it resolves to the global entry.
        Pojo chaveLookup = (Pojo) new Parametro();
        chaveLookup.setChave(chave);
        return getParametroGlobal(chaveLookup);
    }

    @Override
    public Pojo getParametroComposto(final Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em getParametroComposto(").append(pojo).append(");")
                    .toString());
            logger.debug(new StringBuilder("Chave: ").append(pojo.getChave()).append(" Marcação: ")
                    .append(pojo.getIdFilial()).toString());
        }
        // A composite lookup needs both the key and idFilial; a missing one throws
        // ConfigurationException instead of falling back to the global entry.
        if (pojo == null || pojo.getChave() == null || pojo.getIdFilial() == null) {
            throw new ConfigurationException("O parâmetro a ser buscado não é válido");
        }
        final Pojo parametro;
        synchronized (tenantMutex.get()) {
            parametro = consultaCacheOuBusca(pojo);
        }
        return parametro;
    }

    @Override
    public Pojo getParametroGlobal(final Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em getParametroGlobal(").append(pojo).append(");")
                    .toString());
            logger.debug(new StringBuilder("Chave: ").append(pojo.getChave()).toString());
        }
        // Only the key is required. Any idFilial on the pojo is ignored because montaChaveGlobal
        // uses null for the branch.
        if (pojo == null || pojo.getChave() == null) {
            throw new ConfigurationException("O parâmetro a ser buscado não é válido");
        }
        final Pojo parametro;
        synchronized (tenantMutex.get()) {
            parametro = counsultaCacheOuBusca(montaChaveGlobal(pojo));
        }
        return parametro;
    }

    @SuppressWarnings("unchecked")
    private ParameterDAO<Pojo> getParameterDAO() {
        return (ParameterDAO<Pojo>) getDao();
    }

    @Override
    public Pojo getParametroBanco(final Pojo pojo) {
        // Reads directly from the database through the inherited busca, skipping the cache.
        return super.busca(pojo);
    }

    @Override
    public Pojo getParametro(final String chave, final Long idFilial) {
        Parametro parametro = new Parametro();
        parametro.setChave(chave);
        parametro.setIdFilial(idFilial);
        // Goes through getParametroComposto, so a null idFilial throws ConfigurationException
        // instead of reading the global parameter.
        return getParametroComposto((Pojo) parametro);
    }

    @Override
    public Integer getParametroInteiro(final String chave, final Long idFilial) {
        final Parametro pojo = (Parametro) getParametro(chave, idFilial);
        if (pojo == null) {
            return null;
        }
        // A stored value that is not an integer makes Integer.valueOf throw NumberFormatException;
        // an absent parameter gives null.
        return Integer.valueOf(pojo.getValor());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Enum getParametroEnum(final String chave, final Long idFilial, final Class clazz) {
        final Parametro pojo = (Parametro) getParametro(chave, idFilial);
        if (pojo == null) {
            return null;
        }
        // Enum.valueOf throws IllegalArgumentException when the stored text names no constant of
        // clazz.
        return Enum.valueOf(clazz, pojo.getValor());
    }

    @Override
    public Boolean getParametroLogico(final String chave, final Long idFilial) {
        final Parametro pojo = (Parametro) getParametro(chave, idFilial);
        if (pojo == null) {
            return null;
        }
        // Boolean.valueOf yields true only for "true" in any letter case; any other stored text
        // yields false.
        return Boolean.valueOf(pojo.getValor());
    }

    @Override
    public void setParametroInteiro(final String chave, final Long idFilial, final Integer valor) {
        Pojo pojo = getParametro(chave, idFilial);
        // Updates when the lookup found a stored record with an id, otherwise inserts a new
        // record. A null valor fails with NullPointerException at toString; a null idFilial fails
        // in the lookup.
        if (pojo != null && pojo.getId() != null) {
            pojo.setValor(valor.toString());
            altera(pojo);
        } else {
            pojo = (Pojo) new Parametro();
            pojo.setChave(chave);
            pojo.setIdFilial(idFilial);
            pojo.setValor(valor.toString());
            inclui(pojo);
        }
    }

    @Override
    public void setParametroLogico(final String chave, final Long idFilial, final Boolean valor) {
        Pojo pojo = getParametro(chave, idFilial);
        // Same upsert as setParametroInteiro, storing Boolean.toString, so the value is "true" or
        // "false".
        if (pojo != null && pojo.getId() != null) {
            pojo.setValor(valor.toString());
            altera(pojo);
        } else {
            pojo = (Pojo) new Parametro();
            pojo.setChave(chave);
            pojo.setIdFilial(idFilial);
            pojo.setValor(valor.toString());
            inclui(pojo);
        }
    }

    @Override
    public void setParametroEnum(final String chave, final Long idFilial, final Enum valor) {
        Pojo pojo = getParametro(chave, idFilial);
        // Stores the constant's name(), which is the text getParametroEnum hands to Enum.valueOf.
        if (pojo != null && pojo.getId() != null) {
            pojo.setValor(valor.name());
            altera(pojo);
        } else {
            pojo = (Pojo) new Parametro();
            pojo.setChave(chave);
            pojo.setIdFilial(idFilial);
            pojo.setValor(valor.name());
            inclui(pojo);
        }
    }

    @Override
    public Date salvaModificado(final Pojo pojo, Date data) {
        // A null pojo leaves the running date unchanged.
        if (pojo == null) {
            return data;
        }
        // The incoming version is kept aside for the return value. Id and version are cleared so
        // the pojo matches only by key and branch and is inserted with a null id if nothing is
        // stored.
        final Date versao = pojo.getVersion();
        pojo.setId(null);
        pojo.setVersion(null);
        Pojo ultima;
        // A null idFilial picks the global lookup; otherwise the branch-specific one is used.
        if (pojo.getIdFilial() == null) {
            ultima = getParametroGlobal(pojo);
        } else {
            ultima = getParametroComposto(pojo);
        }
        if (ultima != null) {
            // When a stored copy exists, it is passed to desanexa, and its id and version are
            // moved onto pojo so altera updates that record.
            desanexa(ultima);
            pojo.setId(ultima.getId());
            pojo.setVersion(ultima.getVersion());
            altera(pojo);
        } else {
            pojo.setId(null);
            inclui(pojo);
        }
        flush();
        // Keeps the later of the two dates. For example, data Jan 1 and versao Mar 1 give Mar 1, a
        // null data gives versao, and a null versao returns data unchanged.
        if (versao != null && (data == null || data.before(versao))) {
            data = versao;
        }
        return data;
    }

    /**
     * Consulta o cache, e em caso de falha, busca no banco o parâmetro referenciado pela <code>chave</code>.
     */
    private Pojo counsultaCacheOuBusca(final Key chave) {
        try {
            // orNull turns a cached absence into null. Checked exceptions thrown by the loader
            // arrive wrapped in ExecutionException and become a ParameterException whose message
            // contains Key.toString.
            return cache.get(chave).orNull();
        } catch (ExecutionException e) {
            throw new ParameterException("Erro ao carregar parâmetro " + chave, e);
        }
    }

    /**
     * Consulta o cache, e em caso de falha, busca no banco o parâmetro com a chave e a filial do <code>pojo</code>.
     */
    private Pojo consultaCacheOuBusca(final Pojo pojo) {
        // Keys on the pojo's key and idFilial; the branch may be null.
        final Key chave = montaChave(pojo);
        return counsultaCacheOuBusca(chave);
    }

    /**
     * Monta a chave usada para buscar o parâmetro global no cache.
     */
    private Key montaChaveGlobal(final Pojo pojo) {
        // The branch is forced to null, so a pojo's idFilial never reaches the global key.
        return montaChave(pojo.getChave(), null);
    }

    /**
     * Monta a chave usada para buscar o parâmetro da filial no cache.
     */
    private Key montaChave(final Pojo pojo) {
        return montaChave(pojo.getChave(), pojo.getIdFilial());
    }

    /**
     * Monta a chave do cache a partir do tenant atual, da chave e da filial.
     */
    private Key montaChave(final String chave, final Long idFilial) {
        logger.debug("Entrando em montaChave({}, {})", chave, idFilial);
        // The tenant is taken from the current context, so every key, including those used for
        // eviction, belongs to the calling tenant.
        String tenantId = TenantUtil.getTenantRequerido();
        logger.debug("tenantId={}", tenantId);
        return new Key(tenantId, chave, idFilial);
    }

    /**
     * Equality and hashing delegate to an object generated by cglib's KeyFactory from the three
     * values, so two Keys with the same tenant, key and branch (nulls included) match.
     */
    private static class Key {

        /**
         * Declares only the newInstance signature that KeyFactory implements; it is called through
         * KEY_FACTORY.
         */
        @SuppressWarnings("unused")
        private interface ParameterKey {

            public Object newInstance(String tenantId, String chave, Long idFilial);

        }

        /**
         * Created once when the class loads and shared by every Key.
         */
        private static final ParameterKey KEY_FACTORY = (ParameterKey) KeyFactory.create(ParameterKey.class);

        /**
         * The loader reads these public fields to set the tenant and query the DAO; equality uses
         * compareKey, which is built from the same values.
         */
        public final String tenantId;
        public final String chave;
        public final Long idFilial;

        private final Object compareKey;

        public Key(final String tenantId, final String chave, final Long idFilial) {
            this.tenantId = tenantId;
            this.chave = chave;
            this.idFilial = idFilial;
            compareKey = KEY_FACTORY.newInstance(tenantId, chave, idFilial);
        }

        @Override
        public boolean equals(final Object o) {
            // instanceof is false for null or another type, so those cases return false before
            // compareKey is read.
            if (!(o instanceof Key && compareKey.equals(((Key) o).compareKey))) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return compareKey.hashCode();
        }

        @Override
        public String toString() {
            // Produces text like <t1, X, null>, which appears in debug logs and ParameterException
            // messages.
            return new StringBuilder("<").append(tenantId).append(", ").append(chave).append(", ")
                    .append(idFilial).append(">").toString();
        }

    }

}
