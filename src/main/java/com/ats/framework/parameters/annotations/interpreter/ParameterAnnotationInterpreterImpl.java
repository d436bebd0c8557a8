/*
 * Reads and writes configuration values stored as Parametro records, driven by reflection over
 * annotated interfaces. Interfaces marked with ParameterInterface are registered through
 * addInterface, and each method marked with ParameterProperty becomes a definition keyed by both
 * its getter and setter name. A call on such a method is then interpreted here. A getter looks up
 * a per-filial record, then the global one, may create it from the annotation default, and
 * converts the stored text to the declared type, caching the result by tenant and record version.
 * A setter may first run a validation bean, then serialises the value, inserts or updates the
 * record, and drops the cache entry. An interface must be registered before its methods are
 * executed, and the BO and Spring context must be set first.
 */
package com.ats.framework.parameters.annotations.interpreter;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterAnnotationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ObjectUtil;
import com.google.common.base.Supplier;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ParameterAnnotationInterpreterImpl implements
        ParameterAnnotationInterpreter, ApplicationContextAware {
    private static final Logger logger = Logger.getLogger(ParameterAnnotationInterpreterImpl.class);

    /**
     * Parsed definitions per registered interface, filled by addInterface and read by canExecute
     * and execAnnotationsBasedMethod; a method whose declaring interface is absent here cannot be
     * executed.
     */
    private Map<Class<?>, ParameterAnnotationDefinition> interfacesAnotadas = new HashMap<Class<?>, ParameterAnnotationDefinition>();
    private ParameterBO<Parametro>                       parametroBO;
    private ApplicationContext                           ctx;
    /**
     * Converted values keyed by tenant plus Parametro; each entry also keeps the record version it
     * was built from, so constaNoCache can discard it once the stored version changes.
     */
    private Map<Key, RegistroCache>                     cache = new ConcurrentHashMap<Key, RegistroCache>();

    public ParameterBO<Parametro> getParametroBO() {
        // Fails fast with a ConfigurationException, so every read or write path that reaches the
        // BO reports the missing wiring instead of failing later.
        if (this.parametroBO == null)
            throw new ConfigurationException(
                    "O BO de parâmetros não foi configurado corretamente.");

        return this.parametroBO;
    }

    public void setParametroBO(ParameterBO<Parametro> parametroBO) {
        this.parametroBO = parametroBO;
    }

    @Override
    public void addInterface(Class<?> classe) {
        // Registering the same interface twice is a no-op; the annotations are parsed only on the
        // first call.
        if (!this.interfacesAnotadas.containsKey(classe)) {
            this.interfacesAnotadas.put(classe, readAnnotationsDefs(classe));
        }
    }

    protected ParameterAnnotationDefinition readAnnotationsDefs(Class<?> classe) {
        // Rejects interfaces without ParameterInterface before any method is read, because the
        // interface key derived from that annotation prefixes every parameter name.
        if (!isInterfaceAnnotated(classe)) {
            throw new ConfigurationException(
                    "A interface passada como parâmetro não foi anotada com o ParameterInterface");
        }
        return readMethodAnnotations(classe);
    }

    protected ParameterAnnotationDefinition readInterfaceAnnotations(
            Class<?> classe) {
        ParameterAnnotationDefinition def = new ParameterAnnotationDefinition();
        ParameterInterface an = classe.getAnnotation(ParameterInterface.class);
        // The simple name is the last dot-separated segment of the qualified name, used when the
        // annotation leaves nome empty; e.g. com.x.Financeiro gives the key Financeiro.
        String[] temp = classe.getName().split("\\.");
        def.setChaveParametro(getNome(an.nome(), temp[temp.length - 1]));
        return def;
    }

    protected String getValidacao(String validacao) {
        // An empty validation string is treated as no validation and becomes null.
        if (validacao.equals("")) {
            return null;
        } else {
            return validacao;
        }
    }

    protected ParameterAnnotationDefinition readMethodAnnotations(
            Class<?> classe) {
        ParameterAnnotationDefinition def = readInterfaceAnnotations(classe);
        // Errors are collected across all methods instead of stopping at the first, so one
        // ValidationException lists every bad method of the interface.
        ListaMensagens erros = new ListaMensagens();

        for (Method metodo : classe.getDeclaredMethods()) {
            try {
                ParameterProperty an = metodo
                        .getAnnotation(ParameterProperty.class);

                if (an != null) {
                    // AUTO is resolved from the method's return type here, once at registration,
                    // so later calls use the concrete type stored in the definition.
                    ParameterProperty.ParameterPropertyType tipoParametro = determinaTipo(
                            an.tipo(), metodo.getReturnType());
                    ParameterAnnotationAux aux = new ParameterAnnotationAux();
                    aux.setNome(getNomeParametroCompleto(an.nome(), metodo.getName(), def
                            .getChaveParametro()));
                    aux.setBeanMetodo(getBeanMetodo(an.beanMetodo()));
                    aux.setPersistentBO(getPersistentBO(tipoParametro,
                            an.boPersistent()));
                    // The default is wrapped in a supplier, so no parsing or BO lookup runs while
                    // annotations are read; it receives the already-resolved BO and the method's
                    // return type.
                    aux.setValorDefaultSupplier(getValorDefaultSupplier(tipoParametro, an
                            .valorDefault(), aux.getPersistentBO(), metodo.getReturnType(), an
                            .classeItem()));
                    aux.setTipo(tipoParametro);
                    aux.setCriarSeNaoExistir(an.criarSeNaoExistir());
                    aux.setLocal(an.local());
                    aux.setClasseItem(an.classeItem());
                    // The same definition is stored under the getter name and under that name with
                    // its first "get" replaced by "set"; e.g. getTaxa and setTaxa share one entry,
                    // which is how setters find their key and type.
                    def.getAnnotationsMap().put(metodo.getName(), aux);
                    def.getAnnotationsMap().put(
                            metodo.getName().replaceFirst("get", "set"), aux);
                }
            } catch (IllegalArgumentException e) {
                String erro = new StringBuilder()
                        .append("INTERFACE : ")
                        .append(classe.getName())
                        .append(" - ")
                        .append(e.getMessage())
                        .append(" - MÉTODO : ")
                        .append(metodo.getName()).toString();
                logger.warn(erro, e);
                erros.adicionarErro(erro);
            }

        }

        if (erros.getMensagens().size() > 0) {
            throw new ValidationException(erros);
        }

        return def;
    }

    private ParameterProperty.ParameterPropertyType determinaTipo(
            ParameterProperty.ParameterPropertyType tipo, Class<?> returnType) {
        // An explicit type other than AUTO is returned unchanged. Under AUTO the checks run in
        // this order and the first match wins; anything unmatched is stored as text.
        if (tipo == ParameterProperty.ParameterPropertyType.AUTO) {
            if (returnType.isEnum()) {
                return ParameterProperty.ParameterPropertyType.ENUM;
            }
            else if (returnType.isArray()) {
                return ParameterProperty.ParameterPropertyType.ARRAY;
            }
            else if (Boolean.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.BOOLEAN;
            }
            else if (Integer.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.INTEGER;
            }
            else if (Long.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.LONG;
            }
            else if (Double.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.DOUBLE;
            }
            else if (BigDecimal.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.BIGDECIMAL;
            }
            else if (Date.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.DATE;
            }
            else if (Set.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.SET;
            }
            else if (List.class.isAssignableFrom(returnType)) {
                return ParameterProperty.ParameterPropertyType.LIST;
            }
            return ParameterProperty.ParameterPropertyType.STRING;
        }
        return tipo;
    }

    protected BO<Persistent> getPersistentBO(
            ParameterProperty.ParameterPropertyType tipo, String boPersistent) {
        // PERSISTENT demands a BO bean name and fetches that bean; ARRAY takes a BO only when one
        // is named, in which case its items are loaded by id rather than decoded as enum names.
        if (tipo.equals(ParameterProperty.ParameterPropertyType.PERSISTENT)
                && boPersistent.equals("")) {
            throw new ParameterAnnotationException(
                    "Se você setar que um método é persistent, deve obrigatoriamente informar o nome do BO correspondente.");
        } else if (tipo.equals(ParameterProperty.ParameterPropertyType.PERSISTENT)
                && !boPersistent.equals("")) {
            return (BO<Persistent>) getBean(boPersistent);
        } else if (tipo.equals(ParameterProperty.ParameterPropertyType.ARRAY)
                && !boPersistent.equals("")) {
            return (BO<Persistent>) getBean(boPersistent);
        }
        // Every other type, including SET and LIST, gets no BO, so their defaults can only be
        // decoded from enum names by processaArray.
        return null;
    }

    protected String getBeanMetodo(String beanMetodo) {
        // Null and empty both mean no validation bean, which isBeanMethod then reads as a plain
        // setter.
        if (beanMetodo == null || beanMetodo.equals("")) {
            return null;
        } else {
            return beanMetodo;
        }
    }

    protected String getNomeParametroCompleto(String nomeAnotacao,
            String nomeMetodo, String chaveInterface) throws IllegalArgumentException {
        // The full key is the interface key, a dot, and the property name; e.g. Financeiro plus
        // TaxaJuros gives Financeiro.TaxaJuros, 20 characters. Anything over 32 characters is
        // rejected with IllegalArgumentException, which readMethodAnnotations collects.
        String retorno = getNome(nomeAnotacao, nomeMetodo);
        retorno = new StringBuilder().append(chaveInterface).append(".").append(retorno)
                .toString();
        if (retorno.length() > 32) {
            throw new IllegalArgumentException(
                    new StringBuilder()
                            .append(
                                    "A chave de um parâmetro pode ter no máximo 32 caracteres. CHAVE MONTADA : ")
                            .append(retorno).toString());
        }
        return retorno;
    }

    protected String getNome(String nomeAnotacao, String nomeMetodo) {
        String retorno = null;
        // An explicit annotation name wins. Otherwise, if the method name contains "get" or "set"
        // anywhere, its first three characters are dropped, so getTaxaJuros becomes TaxaJuros; a
        // name containing neither is used whole.
        if (!nomeAnotacao.equals("")) {
            retorno = nomeAnotacao;
        } else if (nomeMetodo.indexOf("get") == -1
                && nomeMetodo.indexOf("set") == -1) {
            retorno = nomeMetodo;
        } else {
            retorno = nomeMetodo.substring(3, nomeMetodo.length());
        }
        return retorno;
    }

    protected boolean isInterfaceAnnotated(Class<?> classe) {
        return classe.isAnnotationPresent(ParameterInterface.class);
    }

    protected Object getValorDefault(ParameterProperty.ParameterPropertyType tipo,
            String valorDefault, BO<Persistent> boPersistent, Class<?> classe, Class<?> classeItem) {
        Object retorno = null;
        // Null or empty text yields null for every type, so absent defaults and empty stored
        // values both read back as null.
        if (valorDefault != null && !valorDefault.isEmpty()) {
            switch (tipo) {
                case BOOLEAN:
                    retorno = Boolean.valueOf(valorDefault);
                    break;
                case LONG:
                    retorno = Long.valueOf(valorDefault);
                    break;
                case INTEGER:
                    retorno = Integer.valueOf(valorDefault);
                    break;
                case DOUBLE:
                    retorno = Double.valueOf(valorDefault);
                    break;
                case BIGDECIMAL:
                    retorno = new BigDecimal(valorDefault);
                    break;
                case ENUM:
                    // Enum constants are matched by exact name against the method's return type;
                    // an unknown name throws IllegalArgumentException.
                    retorno = Enum.valueOf((Class<Enum>) classe, valorDefault);
                    break;
                case PERSISTENT:
                    Persistent objeto = null;
                    try {
                        // The declared return type is instantiated only to carry the id for the BO
                        // lookup; if it cannot be instantiated, a Parametro serves as the carrier.
                        // The text must parse as a Long id.
                        objeto = (Persistent) classe.newInstance();
                    } catch (Exception e) {
                        objeto = new Parametro();
                    }
                    objeto.setId(new Long(valorDefault));
                    objeto = boPersistent.busca(objeto);
                    retorno = objeto;
                    break;
                case ARRAY: {
                    retorno = processaArray(valorDefault, boPersistent, classeItem);
                    break;
                }
                case SET: {
                    // SET and LIST reuse the comma-separated decoding and copy the result into a
                    // HashSet or ArrayList respectively.
                    Collection<?> col = (Collection<?>) processaArray(valorDefault, boPersistent, classeItem);
                    retorno = col == null ? null : new HashSet<Object>(col);
                    break;
                }
                case LIST: {
                    Collection<?> col = (Collection<?>) processaArray(valorDefault, boPersistent, classeItem);
                    retorno = col == null ? null : new ArrayList<Object>(col);
                    break;
                }
                case DATE:
                    // DATE keeps only the date part of the parsed date-time, whereas DATE_TIME
                    // keeps the full value.
                    retorno = DateUtil.somenteData(DateUtil.stringParaDataHora(valorDefault));
                    break;
                case DATE_TIME:
                    retorno = DateUtil.stringParaDataHora(valorDefault);
                    break;
                default:
                    // STRING, TEXT and any remaining type return the text unchanged.
                    retorno = valorDefault;
                    break;
            }
        }
        return retorno;
    }

    protected Supplier<?> getValorDefaultSupplier(final ParameterProperty.ParameterPropertyType tipo, final String valorDefault,
            final BO<Persistent> boPersistent, final Class<?> classe, final Class<?> classeItem) {
        // Conversion is deferred to the supplier's get, which calls getValorDefault with the
        // values captured at registration; the supplier is passed through
        // TenantUtil.memoizePerTenant before being stored.
        return TenantUtil.memoizePerTenant(new Supplier<Object>() {
            @Override
            public Object get() {
                return getValorDefault(tipo, valorDefault, boPersistent, classe, classeItem);
            }
        });
    }

    private Object processaArray(String s, BO<Persistent> boPersistent, Class<?> classeItem) {
        Object retorno = new ArrayList<Object>();
        // With a BO, the text is a comma-separated id list; each id is loaded in order, so "3,7"
        // yields two objects from two busca calls. Each id must parse as a Long.
        if (boPersistent != null) {
            String[] ids = s.split("\\,");
            for (int i = 0; i < ids.length; i++) {
                Persistent temp = new Parametro();
                temp.setId(new Long(ids[i]));
                temp = boPersistent.busca(temp);
                ((Collection<Object>) retorno).add(temp);
            }
            return retorno;
        }
        else {
            // Without a BO, items are decoded as enum constant names of classeItem; e.g. "A,B"
            // yields the two constants in that order.
            if (classeItem.isEnum()) {
                String[] nomes = s.split("\\,");
                for (String nome : nomes) {
                    Enum<?> en = Enum.valueOf((Class<Enum>) classeItem, nome);
                    ((Collection<Object>) retorno).add(en);
                }
                return retorno;
            }
        }
        // Reached when there is no BO and classeItem is not an enum, so the text cannot be
        // decoded.
        throw new ConfigurationException("Não foi possível decodificar a seleção.");

    }

    protected boolean canExecute(Object objeto, Method metodo,
            Object[] parameters) {
        // A setter may receive a value plus an optional filial; a getter may receive at most the
        // filial.
        int quantidadeParametros = 2;
        // Any name starting with "get" is treated as a getter. Getters may take one argument (the
        // filial) and setters two (value, filial).
        if (metodo.getName().startsWith("get")) {
            quantidadeParametros = 1;
        }
        // Execution needs a target object, a definition for this method name within its declaring
        // interface, and no more arguments than allowed; a null argument array counts as zero.
        if (objeto != null
                && this.interfacesAnotadas.get(metodo.getDeclaringClass())
                        .getAnnotationsMap().get(metodo.getName()) != null
                && (parameters == null || parameters.length <= quantidadeParametros)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object execAnnotationsBasedMethod(Object objeto, Method metodo,
            Object[] parametros) throws IllegalArgumentException {
        if (canExecute(objeto, metodo, parametros)) {
            ParameterAnnotationDefinition def = this.interfacesAnotadas
                    .get(metodo.getDeclaringClass());
            try {
                // Any name starting with "get" is read and its converted value returned; all other
                // annotated methods are treated as setters and return null.
                if (metodo.getName().startsWith("get")) {
                    return execSimpleGetMethod(metodo, parametros, def);
                }

                // With a validation bean configured, the write happens only when that bean method
                // returns true; a false result skips it silently.
                if (isBeanMethod(def, metodo)) {
                    if (execBeanMethod(metodo, parametros, def)) {
                        execSimpleSetMethod(metodo, parametros, def);
                    }
                } else {
                    execSimpleSetMethod(metodo, parametros, def);
                }
                return null;
            } catch(InvalidParameterException e) {
                throw new ParameterAnnotationException(new StringBuilder()
                        .append("Erro ao invocar o método ")
                        .append(metodo.getName())
                        .append(": ")
                        .append(e.getLocalizedMessage()).toString(),
                        e);
            }
        } else {
            throw new IllegalArgumentException(
                    new StringBuilder()
                            .append("O método ")
                            .append(metodo.getName())
                            .append(" da classe ")
                            .append(objeto.getClass().getName())
                            .append(
                                    " não pode ser executado, porque não foi anotado, ou excede o número máximo de parâmetros")
                            .toString());
        }
    }

    protected Boolean execBeanMethod(Method metodo, Object[] parameters,
            ParameterAnnotationDefinition def) {
        ParameterAnnotationAux aux = def.getAnnotationsMap().get(
                metodo.getName());
        // beanMetodo must have the form bean.method; e.g. validador.validaTaxa looks up the Spring
        // bean validador and invokes validaTaxa with the same arguments the setter received.
        String[] beanMetodo = aux.getBeanMetodo().split("\\.");
        Object bean = getBean(beanMetodo[0]);
        try {
            return ObjectUtil.runValidation(bean,
                    beanMetodo[1], parameters);
        } catch (Exception e) {
            String erro = new StringBuilder()
                    .append("O método ")
                    .append(beanMetodo[1])
                    .append(" do bean ")
                    .append(beanMetodo[0])
                    .append(
                            " não pode ser executado. Verifique se ele retorna um valor booleano e se os parâmetros deste método são os mesmos do método de configuração : ")
                    .append(e.getMessage()).toString();
            throw new ParameterAnnotationException(erro, e);
        }

    }

    protected Object getBean(String nomeBean) {
        // Depends on the context injected by setApplicationContext; both BO resolution and
        // validation beans go through here.
        return ctx.getBean(nomeBean);
    }

    protected void execSimpleSetMethod(Method metodo, Object[] parametros,
            ParameterAnnotationDefinition def) {
        ParameterAnnotationAux aux = def.getAnnotationsMap().get(
                metodo.getName());
        String chave = aux.getNome();
        String valor = "";
        // BLOB values are stored as the raw byte array, so they skip string conversion; every
        // other type is serialised first.
        if (!aux.getTipo().equals(ParameterProperty.ParameterPropertyType.BLOB)) {
            valor = convertObjectToString(parametros[0],
                    aux.getPersistentBO());
        }
        Long idFilial = null;
        // The filial is taken only from a second, non-null argument on a property marked local;
        // otherwise the write targets the global record.
        if (parametros.length == 2 && aux.getLocal() && parametros[1] != null) {
            Persistent objeto = (Persistent) parametros[1];
            idFilial = objeto.getId();
        }
        // getParametro falls back to the global record when no per-filial one exists.
        Parametro parametro = getParametro(chave, idFilial);
        // Método com 2 parâmetros implica em parâmetro por filial
        if (parametro == null
                || (idFilial != null && parametro.getIdFilial() == null)) {
            parametro = new Parametro();
            parametro.setIdFilial(idFilial);
            parametro.setChave(chave);
            // TEXT is stored as the string's bytes in the blob column, using the platform default
            // charset; other non-BLOB types use the plain text value.
            if (aux.getTipo().equals(ParameterProperty.ParameterPropertyType.BLOB))
                parametro.setValorBlob((byte[]) parametros[0]);
            else if (aux.getTipo().equals(ParameterProperty.ParameterPropertyType.TEXT))
                parametro.setValorBlob(valor == null ? null : valor.getBytes());
            else
                parametro.setValor(valor);
            getParametroBO().inclui(parametro);
        } else {
            if (aux.getTipo().equals(ParameterProperty.ParameterPropertyType.BLOB))
                parametro.setValorBlob((byte[]) parametros[0]);
            else if (aux.getTipo().equals(ParameterProperty.ParameterPropertyType.TEXT))
                parametro.setValorBlob(valor == null ? null : valor.getBytes());
            else
                parametro.setValor(valor);
            getParametroBO().altera(parametro);
            // After an update the cache entry for this tenant and record is removed, so the next
            // read converts the new value.
            Key key = new Key(TenantUtil.getTenantRequerido(), parametro);
            invalidaCache(key);
        }

    }

    protected Object execSimpleGetMethod(Method metodo, Object[] parametros,
            ParameterAnnotationDefinition def) {
        ParameterAnnotationAux aux = def.getAnnotationsMap().get(
                metodo.getName());
        String chave = aux.getNome();
        Long idFilial = null;
        // A getter's single argument is the filial, used only for properties marked local; a null
        // filial means the global record.
        if (parametros != null && parametros.length == 1 && aux.getLocal()) {
            Persistent objeto = (Persistent) parametros[0];
            if (objeto != null) {
                idFilial = objeto.getId();
            }
        }
        Parametro parametro = getParametro(chave, idFilial);
        // Without criarSeNaoExistir a missing record stays null, and generateResult returns null.
        if (parametro == null && aux.getCriarSeNaoExistir()) {
            parametro = new Parametro();
            parametro.setChave(chave);

            String teste = "";
            if (aux.getValorDefault() != null) {
                // The default is serialised, parsed back with the declared type, and serialised
                // again. This normalises it to the stored format; e.g. a date default is reduced
                // to its date part before being saved, and an empty result is stored as null.
                teste = convertObjectToString(aux.getValorDefault(),
                        aux.getPersistentBO());
            }
            Object convertido = getValorDefault(aux.getTipo(), teste, aux
                    .getPersistentBO(), metodo.getReturnType(), aux.getClasseItem());
            if (convertido != null) {
                teste = convertObjectToString(convertido, aux
                        .getPersistentBO());
            } else {
                teste = null;
            }
            parametro.setValor(teste);

            getParametroBO().inclui(parametro);
        }
        // The key pairs the current tenant with the record found or created; its converted value
        // may come from the cache.
        Key key = new Key(TenantUtil.getTenantId(), parametro);
        return generateResult(key, aux, metodo);
    }

    protected String convertObjectToString(Object objeto,
            BO<Persistent> bo) {
        logger.debug(new StringBuilder("Entrando em convertObjectToString(").append(objeto)
                .append(", ").append(bo).append(")").toString());
        // A persistent object is checked against the BO and stored as its id; if the id is unknown
        // the call fails, and an object without an id serialises to null.
        if (objeto instanceof Persistent) {
            Persistent persistent = (Persistent) objeto;
            if (persistent.getId() != null) {
                logger.debug(new StringBuilder("ID do objeto: ").append(
                        persistent.getId()).toString());
                persistent = bo.busca(persistent);
                if (persistent != null)
                    return persistent.getId().toString();
                else {
                    logger.warn("Objeto não encontrado.");
                    throw new ParameterAnnotationException(
                            "Não foi possível encontrar um objeto com o id informado");
                }
            }
            return null;
        } else if (objeto instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            Collection<?> array = (Collection<?>) objeto;
            // Collection items are stored comma-separated: persistent items by id, enums by name,
            // anything else by toString. The trailing comma is trimmed, so a list of A and B gives
            // "A,B" and an empty collection gives "".
            for (Object o : array) {
                if (o instanceof Persistent)
                    sb.append(((Persistent) o).getId()).append(',');
                else if (o instanceof Enum)
                    sb.append(((Enum<?>) o).name()).append(',');
                else
                    sb.append(o).append(',');
            }
            String retorno = sb.toString();
            if (!retorno.equals("")) {
                retorno = retorno.substring(0, retorno.length() - 1);
            }
            return retorno;
        } else if (objeto instanceof Date) {
            // Dates are written through DateUtil.dataHoraParaString, matching the
            // stringParaDataHora parsing used when reading.
            return DateUtil.dataHoraParaString((Date)objeto);
        } else if (objeto instanceof Enum) {
            return ((Enum<?>) objeto).name();
        } else if (objeto != null) {
            return objeto.toString();
        }
        return null;
    }

    private Parametro getParametroComposto(String chave, Long idFilial) {
        Parametro parametro = new Parametro();
        parametro.setChave(chave);
        parametro.setIdFilial(idFilial);
        return getParametroBO().getParametroComposto(parametro);
    }

    protected Parametro getParametro(String chave, Long idFilial) {
        Parametro retorno = null;
        // A per-filial record takes precedence; when there is none, or no filial was given, the
        // global record for the key is returned, which may be null.
        if (idFilial != null) {
            retorno = getParametroComposto(chave, idFilial);
            if (retorno != null)
                return retorno;
        }

        retorno = new Parametro();
        retorno.setChave(chave);
        return getParametroBO().getParametroGlobal(retorno);
    }

    protected Object generateResult(Key key, ParameterAnnotationAux aux,
            Method metodo) {
        Object o = null;
        // A null record yields null and caches nothing.
        if (key.parametro != null) {
            if (constaNoCache(key)) {
                o = buscaDoCache(key);
                // Cached persistent objects are reloaded through the BO on every hit, so only the
                // id lookup is cached, not the entity state.
                if (o instanceof Persistent) {// Recarrega o objeto persistente pelo BO
                    o = aux.getPersistentBO().busca((Persistent) o);
                }
            } else {
                if (aux.getTipo().equals(ParameterProperty.ParameterPropertyType.BLOB)
                        || aux.getTipo().equals(ParameterProperty.ParameterPropertyType.TEXT)) {
                    if (aux.getTipo().equals(ParameterProperty.ParameterPropertyType.TEXT)) {
                        byte[] bytes = key.parametro.getValorBlob();
                        // A TEXT record with no bytes reads back as an empty string rather than
                        // null; bytes are decoded with the platform default charset.
                        if (bytes != null)
                            o = new String(key.parametro.getValorBlob());
                        else
                            o = "";
                    } else
                        o = key.parametro.getValorBlob();
                } else {
                    o = getValorDefault(aux.getTipo(), key.parametro.getValor(), aux
                            .getPersistentBO(), metodo.getReturnType(), aux.getClasseItem());
                }
                // The converted value is cached together with the record's current version, so a
                // later version change invalidates it.
                registraNoCache(key, o);
            }
        }
        return o;
    }

    protected boolean isBeanMethod(ParameterAnnotationDefinition def,
            Method metodo) {
        ParameterAnnotationAux aux = def.getAnnotationsMap().get(
                metodo.getName());
        // A configured beanMetodo marks the method as validated before it writes.
        if (aux.getBeanMetodo() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        this.ctx = applicationContext;
    }

    protected boolean constaNoCache(Key key) {
        // An entry whose stored version no longer equals the record's version is removed before
        // answering, so a stale value is never reported as present.
        if (cache != null && cache.containsKey(key)) {
            RegistroCache val = cache.get(key);
            if (!val.getVersao().equals(key.parametro.getVersion())) {
                invalidaCache(key);
            }
            return cache.containsKey(key);
        } else {
            return false;
        }
    }

    protected Object buscaDoCache(Key key) {
        // Goes through constaNoCache, so a stale entry is dropped here too and null is returned
        // for it.
        if (!constaNoCache(key)) {
            return null;
        }

        return cache.get(key).getValor();
    }

    protected void registraNoCache(Key key, Object valor) {
        if (cache == null)
            cache = new HashMap<Key, RegistroCache>();

        // The version is captured from the record at the time of caching; constaNoCache compares
        // against it later.
        cache.put(key, new RegistroCache(key.parametro.getVersion(), valor));
    }

    protected void invalidaCache(Key key) {
        if (cache == null)
            return;

        cache.remove(key);
    }

    private static class Key {
        /**
         * cglib's KeyFactory generates a class whose instances compare and hash by the tenant and
         * the Parametro together, so the same record under different tenants gets separate
         * entries.
         */
        private static final ParameterKey KEY_FACTORY = (ParameterKey) KeyFactory.create(ParameterKey.class);

        public final String tenantId;
        public final Parametro parametro;

        private final Object compareKey;

        public Key(String tenantId, Parametro parametro) {
            this.tenantId = tenantId;
            this.parametro = parametro;
            this.compareKey = KEY_FACTORY.newInstance(tenantId, parametro);
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashing are delegated entirely to the generated compare key; tenantId
            // and parametro are kept only for reading and toString.
            if (o instanceof Key && compareKey.equals(((Key) o).compareKey))
                return true;

            return false;
        }

        @Override
        public int hashCode() {
            return compareKey.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder().append("<").append(tenantId).append(", ").append(parametro).append(">").toString();
        }

        private interface ParameterKey {
            Object newInstance(String tenant, Parametro parametro);
        }
    }

    private static class RegistroCache {
        /**
         * The record version seen when the value was converted; compared with the record's current
         * version to detect changes.
         */
        private Date versao;
        private Object valor;

        public RegistroCache(Date versao, Object valor) {
            this.versao = versao;
            this.valor = valor;
        }

        public Date getVersao() {
            return this.versao;
        }

        public Object getValor() {
            return this.valor;
        }
    }

}
