/*
 * Document reference whose update builder is a fresh plain UpdateBuilder.
 */
package fma.app.firestore

abstract class BasicDocumentReference<T : BaseDocument> : DocumentReference<T, UpdateBuilder>() {

    override fun createInstance(): UpdateBuilder {
        return UpdateBuilder()
    }
}
