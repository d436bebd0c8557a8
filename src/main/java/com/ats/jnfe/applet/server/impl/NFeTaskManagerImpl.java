/*
 * Turns fiscal-document jobs into background tasks: sending, cancelling, correction letters,
 * status refresh, XML download, number voiding, recipient manifest and certificate setup. Each
 * public builder wraps its arguments in an anonymous Tarefa whose executa tells
 * ServerComandoAppletNFeService the running task id and then delegates to NFeTaskService.
 * registraTarefa gives each task an id and stores it with a fresh status in two caches that expire
 * after 30 minutes without access, then optionally starts the applet executor. disparaTarefa later
 * runs the task on its own thread, and Tarefa.finaliza removes the task but keeps its status for
 * polling. Every cache access and id allocation happens while holding the monitor of the tarefas
 * cache.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.jnfe.applet.server.NFeTaskService;
import com.ats.jnfe.applet.server.ServerComandoAppletNFeService;
import com.ats.jnfe.applet.server.impl.NFeTaskStatus.Status;
import com.google.common.base.Function;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.w3c.dom.Document;

public class NFeTaskManagerImpl implements NFeTaskManager {

    private static final Logger logger = LoggerFactory.getLogger(NFeTaskManagerImpl.class);

    private NFeTaskService nfeTaskService;
    private ServerComandoAppletNFeService serverComandoAppletNFeService;
    /** The applet's side, started for each task registered; none: the task waits for an outside applet. */
    private ComandoAppletNFeExecutor comandoAppletNFeExecutor;

    /**
     * Id counter: zero means not yet seeded. It has no synchronization of its own, so it is only
     * touched through proximoID while the tarefas lock is held.
     */
    private long proximoID;

    /** Mantém todas as tarefas. */
    private Cache<Long, NFeTask> tarefas = CacheBuilder.newBuilder()
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build();

    /** Mantém os status das tarefas. */
    private Cache<Long, NFeTaskStatus> status = CacheBuilder.newBuilder()
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build();

    @Override
    public boolean existeTarefa(long idTarefa) {
        // Every method here locks on the tarefas object, so check-then-act sequences such as
        // lookup, start and invalidate are atomic with respect to each other. The Guava caches are
        // thread-safe on their own.
        synchronized (tarefas) {
            return tarefas.getIfPresent(idTarefa) != null;
        }
    }

    @Override
    public void disparaTarefa(long idTarefa) {
        synchronized (tarefas) {
            NFeTask tarefa = tarefas.getIfPresent(idTarefa);

            // A missing entry covers ids never registered, already aborted, already finalized or
            // expired after 30 idle minutes; all of them raise the same exception.
            if (tarefa == null) {
                throw new InvalidParameterException(MessageFormat.format("Tarefa {0} não encontrada.", idTarefa));
            }

            // The started flag is checked and set under the lock, so two concurrent triggers
            // cannot both start a thread; the second one only logs.
            if (tarefa.isStarted()) {
                logger.warn("Tarefa {} já iniciada. Ignorando.", idTarefa);
                return;
            }

            logger.info("Iniciando: {}", tarefa);
            tarefa.setStarted(true);
            // Status is set before the thread starts, so a poller never sees the task running
            // while its status still holds the initial values.
            setStatusTarefa(idTarefa, NFeTaskStatus.Status.PROCESSANDO);
            new Thread(tarefa, tarefa.toString()).start();
        }
    }

    @Override
    public void abortaTarefa(long idTarefa) {
        synchronized (tarefas) {
            NFeTask tarefa = tarefas.getIfPresent(idTarefa);

            // Aborting an unknown or already removed task is a no-op, so repeated aborts are
            // harmless.
            if (tarefa == null) {
                logger.debug("Tarefa {} não foi encontrada; nada a fazer.", idTarefa);
                return;
            }

            if (tarefa.isStarted()) {
                throw new InvalidParameterException(MessageFormat.format("Tarefa {0} já foi iniciada. Não será possível abortá-la", idTarefa));
            }

            logger.info("Abortando: {}", tarefa);
            // Only the task is removed. Its status entry stays until it expires, so status polling
            // still succeeds with the initial values.
            tarefas.invalidate(idTarefa);
        }
    }

    @Override
    public long enviaNFe(final Collection<DocumentoFiscal> docs) {
        // Nothing runs here: the task only captures the arguments and is registered. The caller
        // uses the returned id to trigger it with disparaTarefa and to poll its status.
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                // The task id is pushed into the shared command service before the work starts, so
                // applet commands issued during the call are tied to this task; every executa
                // below does the same.
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().enviaNFe(docs);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    @Override
    public long cancelaNFe(final Collection<DocumentoFiscal> docs, final String justificativa, final boolean cancelarPedido,
                           final String statusCancelamentoOS, final String idMotivoRecusa) {
        // The justification is validated before any task exists, so input of, for example, 10
        // characters fails in valida() without consuming an id.
        new ValidationDSL()
                .tamanhoEntre("Justificativa", justificativa, 15, 255)
                .valida();

        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().cancelaNFe(docs, justificativa, cancelarPedido, statusCancelamentoOS, idMotivoRecusa);
                // Retention cancellation runs on the same thread right after cancelaNFe, and only
                // if cancelaNFe returned without throwing.
                getNfeTaskService().cancelaRetencaoEmLote(docs);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    @Override
    public long configuraCertificado() {
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().configuraCertificado();
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    private void registraTarefa(NFeTask tarefa) {
        synchronized (tarefas) {
            // The id, the request attributes, the tenant and the conversation id are taken from
            // the calling thread here, so they travel with the task to the thread that later runs
            // it.
            tarefa.setTaskId(proximoID());
            tarefa.setRequestAttrs(RequestContextHolder.getRequestAttributes());
            tarefa.setTenantId(TenantUtil.getTenantRequerido());
            tarefa.setConversationContextId(ConversationContextUtil.getConversationContextId());

            logger.info("Registrando: {}", tarefa);
            tarefas.put(tarefa.getTaskId(), tarefa);

            // finaliza treats a return code of -1 as "no result reported yet".
            NFeTaskStatus st = new NFeTaskStatus();
            st.setTaskId(tarefa.getTaskId());

            status.put(tarefa.getTaskId(), st);
        }
        // The executor is started outside the lock and only after the task and its status are
        // stored, so anything it triggers can already find them by id.
        if (comandoAppletNFeExecutor != null) {
            comandoAppletNFeExecutor.inicia(tarefa.getTaskId());
        }
    }

    @Override
    public NFeTaskStatus getStatusTarefa(long taskId) {
        synchronized (tarefas) {
            // Returns null for unknown or expired ids; callers must handle that case.
            return status.getIfPresent(taskId);
        }
    }

    @Override
    public void setStatusTarefa(long taskId, Status tipoStatus, int codigoRetorno) {
        synchronized (tarefas) {
            NFeTaskStatus status = this.status.getIfPresent(taskId);

            if (status == null) {
                logger.warn("Status da tarefa {} não foi encontrado.", taskId);
            } else {
                status.setStatus(tipoStatus);
                status.setCodigoRetorno(codigoRetorno);
            }
        }
    }

    /**
     * This overload changes only the state and leaves the return code as it was; it is used for
     * PROCESSANDO and FINALIZADO.
     */
    private void setStatusTarefa(long taskId, Status tipoStatus) {
        synchronized (tarefas) {
            NFeTaskStatus status = this.status.getIfPresent(taskId);

            if (status == null) {
                logger.warn("Status da tarefa {} não foi encontrado.", taskId);
            } else {
                status.setStatus(tipoStatus);
            }
        }
    }

    /**
     * Calcula uma identificação única de tarefa.
     */
    private long proximoID() {
        // The first call seeds the counter from the clock. For example, a clock reading of 82,000
        // ms gives 2,000.
        if (proximoID == 0) {
            // Começa a partir de um número grande, derivado do timestamp atual.
            proximoID = System.currentTimeMillis() / 41;
        }

        // Post-increment returns the current value and then advances it, so the first ids are
        // seed, seed+1 and so on. Ids are unique only for this instance; after a restart the
        // counter is reseeded from the clock.
        return proximoID++;
    }

    @Override
    public long atualizaStatusNFe(final Long idDocSaida) {
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().atualizaStatusNFeWebService(idDocSaida);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    @Override
    public long enviarCartaCorrecao(final Collection<DocumentoFiscal> docs) {
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().registroCartaCorrecao(docs);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    @Override
    public long baixaXML(final Filial filial, final String chaveNFe, final Function<Document, ?> callback, final Function<Set<String>, ?> callbackError) {
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                // Both callbacks are passed to the service unchanged; this class never invokes
                // them.
                getNfeTaskService().baixaXML(filial, chaveNFe, callback, callbackError);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    @Override
    public long enviarNumerosNfeInutilizar(final RelacaoNumeroInutilizado relacaoNumeroInutilizado, final Filial filial) {
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().inutilizaNumeroNFe(relacaoNumeroInutilizado, filial);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    @Override
    public long enviarManifesto(final Filial filial, final ManifestoDestinatario manifesto, final Function<?, ?> callback) {
        NFeTask tarefa = new Tarefa() {
            @Override
            protected void executa() {
                getServerComandoAppletNFeService().setTaskId(getTaskId());
                getNfeTaskService().enviarManifesto(filial, manifesto, callback);
            }
        };

        registraTarefa(tarefa);
        return tarefa.getTaskId();
    }

    public NFeTaskService getNfeTaskService() {
        return nfeTaskService;
    }

    @Resource(name = "nfeTaskService")
    public void setNfeTaskService(NFeTaskService nfeTaskService) {
        this.nfeTaskService = nfeTaskService;
    }

    public ServerComandoAppletNFeService getServerComandoAppletNFeService() {
        // A missing service is reported when a task first uses it, not when the bean is wired.
        if (serverComandoAppletNFeService == null) {
            throw new ConfigurationException("ServerComandoAppletNFeService não informado.");
        }

        return serverComandoAppletNFeService;
    }

    @Resource(name = "serverComandoAppletNFeService")
    public void setServerComandoAppletNFeService(ServerComandoAppletNFeService serverComandoAppletNFeService) {
        this.serverComandoAppletNFeService = serverComandoAppletNFeService;
    }

    public void setComandoAppletNFeExecutor(ComandoAppletNFeExecutor comandoAppletNFeExecutor) {
        this.comandoAppletNFeExecutor = comandoAppletNFeExecutor;
    }

    /**
     * This is an inner (non-static) class so finaliza can reach the manager's caches and lock.
     */
    public abstract class Tarefa extends NFeTask {
        @Override
        protected void finaliza() {
            // getStatusTarefa and setStatusTarefa lock the same monitor again, which is allowed
            // because Java monitors are reentrant.
            synchronized (tarefas) {
                NFeTaskStatus st = getStatusTarefa(getTaskId());

                // A result already reported with a return code, such as RETORNO_OK, is kept. Only
                // a status still at -1 is overwritten with FINALIZADO.
                if ((st != null) && (st.getCodigoRetorno() == -1)) {
                    // Status ainda não atualizado.
                    setStatusTarefa(getTaskId(), Status.FINALIZADO);
                }

                // Mantemos o status, mas removemos a tarefa.
                tarefas.invalidate(getTaskId());
            }
        }
    }
}
