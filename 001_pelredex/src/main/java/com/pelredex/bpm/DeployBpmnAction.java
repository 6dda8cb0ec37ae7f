package com.pelredex.bpm;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.ValidationException;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.SleepUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.inject.Inject;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * Classe base para a publicação de fluxograma
 * Trabalha em conjunto com a classe {@link BpmFacade}
 */

@ArchViewScoped
public class DeployBpmnAction implements Serializable {

    @Inject
    private BpmFacade bpmFacade;
    private UploadedFile uploadedFile;
    private String fileName;
    private InputStream streamBpmn;

    public InputStream getStreamBpmn() {
        return streamBpmn;
    }

    /**
     * Escuta ao upload do arquivo
     *
     * @param event callback do Prime
     */
    public void fileUploadListener(FileUploadEvent event) throws IOException {
        fileName = event.getFile().getFileName();
        // Only the last upload is kept, and an earlier one is closed. Its stream stays open in the
        // view scope until deploy reads it.
        if (streamBpmn != null) {
            streamBpmn.close();
        }
        streamBpmn = event.getFile().getInputstream();
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Recurso utilizado pela interface grafica para publicar o fluxograma
     */
    public void deploy() {
        try {

            // Thrown inside the try so the catch shows it as an error header, like any other
            // failure.
            if (fileName == null || fileName.isEmpty() || streamBpmn == null) {
                throw new ValidationException(BundleUtils.messageBundle("message.arquivoBpmnNaoSelecionado"));
            }

            SleepUtils.pauseSeconds(2);
            bpmFacade.deployBpmn(fileName, streamBpmn);
            JavaScriptUtils.showMessageBodySuccessNoRedirect();
            // Cleared only after a successful deploy. After a failure, name and stream stay set
            // for another attempt.
            this.fileName = null;
            this.streamBpmn = null;
        } catch (Exception ex) {
            // Every exception, validation and IO included, is shown to the user instead of
            // propagating.
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

}
