/*
 * JPA mapped superclass with only the modification audit columns, USUARI_MDF and DATA_MDF, which
 * are left out of inserts and written on updates. A pre-update callback stamps the modification
 * time, while the modifying user must be set by the caller.
 */
package cat.gencat.justicia.architecture.model.auditable;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PreUpdate;

/**
 * Objeto de entidad con campos de auditoria en la base de datos.
 * 
 */
@MappedSuperclass
public abstract class AuditableMdf {

    private String usuariMod;
    private Date dataMod;

    @Column(name = "USUARI_MDF", insertable = false, updatable = true)
    public String getUsuariMdf() {
        return usuariMod;
    }

    public void setUsuariMdf(final String usuariMod) {
        this.usuariMod = usuariMod;
    }

    @Column(name = "DATA_MDF", insertable = false, updatable = true)
    public Date getDataMdf() {
        return dataMod;
    }

    public void setDataMdf(final Date dataMod) {
        this.dataMod = dataMod;
    }

    /**
     * Fires only on updates, so a freshly inserted row keeps DATA_MDF empty.
     */
    @PreUpdate
    void onUpdate() {
        this.setDataMdf(new Timestamp(new Date().getTime()));
    }
}
