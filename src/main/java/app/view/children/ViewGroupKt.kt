package app.view.children

import android.view.View
import android.view.ViewGroup

/**
 * Each iteration creates a fresh iterator, so the sequence reflects the children present at that
 * moment.
 */
val ViewGroup.children: Sequence<View> get() =  object : Sequence<View> { override fun iterator(): Iterator<View> = this@children.iterator() }
/**
 * Returns a [MutableIterator] over the children of this [ViewGroup].
 */
operator fun ViewGroup.iterator() : MutableIterator<View> =
    ChildViewIterator(this)

/**
 * Iterates over the child views of [parent]; [remove] removes the child
 * that was returned last.
 */
private class ChildViewIterator(private val parent: ViewGroup) : MutableIterator<View> {
   private var index = 0


   override fun next(): View =
      parent.getChildAt(index++)?: throw IndexOutOfBoundsException()

   override fun hasNext(): Boolean =
      index < parent.childCount

   override fun remove() {
      // Steps the index back first, so next() returns the child that moved into the removed slot.
      parent.removeViewAt(--index);
   }
}
