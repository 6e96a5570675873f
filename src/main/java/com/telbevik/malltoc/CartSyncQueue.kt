/*
 * Sends cart-modification requests one at a time to a dedicated background HandlerThread and
 * merges requests that arrive while one is in flight. enqueue sends a task at once when
 * currentTask is null; otherwise it queues the task or copies its payload onto a matching queued
 * task. Each repository callback calls dispatchNext, which sends the next task and tells onSuccess
 * whether its response is still current.
 */
package com.telbevik.malltoc

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

class CartSyncQueue {
    companion object {
        private val INSTANCE = CartSyncQueue()
        fun getInstance() = INSTANCE
    }

    private val taskQueue = InfoRichLinkedList<Task>()
    private var currentTask: Task? = null

    private val repository = CartRepository()

    /**
     * handleMessage runs on this background looper, not on the caller's thread.
     */
    private val handler = Handler(
        HandlerThread("ShoppingCart").also { it.start() }.looper,
        MessageHandler()
    )

    fun submitModify(uniqueId: String, count: Int) {
        enqueue(Task(600, CartRequestParam.GoodsList(listOf(CartRequestParam.Modify(uniqueId, count)))))
    }

    private fun enqueue(task: Task) {

        // While a request is in flight, a queued task equal to the new one takes over its payload
        // instead of a second task being queued. Equality checks only what, so any queued modify
        // task matches.
        if (currentTask != null) {
            taskQueue.findSame(task)
                ?.also {
                    it.obj = task.obj
                    it.arg1 = task.arg1
                    it.arg2 = task.arg2
                }
                ?: taskQueue.append(task)
        } else {
            handler.sendMessage(
                task.apply {
                    currentTask = this
                }.toMessage()
            )
        }
    }

    private fun dispatchNext(): Boolean {
        // An equal queued task goes first and returns false, which marks the finished response as
        // stale. Otherwise the first queued task runs, or currentTask is cleared so the next
        // enqueue sends directly.
        return taskQueue.takeSame(currentTask)?.apply {
            currentTask = this
            handler.sendMessage(toMessage())
        }
            ?.let { false }
            ?: taskQueue.takeFirst()?.apply {
                currentTask = this
                handler.sendMessage(toMessage())
            }?.let { true }
            ?: run {
                currentTask = null
                true
            }
    }

    private fun Task.toMessage(): Message {
        return Message.obtain().also {
            it.what = what
            it.obj = obj
            it.arg1 = arg1
            it.arg2 = arg2
        }
    }

    inner class MessageHandler : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            try {
                if (msg.what == 600) {
                    repository.modifyCart(msg.obj as CartRequestParam.GoodsList<CartRequestParam.Modify>,object : RequestCallback<ApiResponse<CartData>>{
                        override fun onError(e: Throwable) {
                            // Posts a null payload to signal failure; the next queued task, if any,
                            // is sent, otherwise currentTask is cleared.
                            LiveDataBus.getInstance().post(CartDataEvent(null))
                            dispatchNext()
                        }
                        override fun onSuccess(response: ApiResponse<CartData>?) {
                            // Posts only if no newer equal task was sent and the server answered
                            // ret 1.
                            if (dispatchNext() && response != null && response.getRet() == 1) {
                                LiveDataBus.getInstance().post(CartDataEvent(response.getData()))
                            }
                        }})
                }
            } catch (e: Throwable) {
            }
            return true
        }

    }

    /**
     * Equality looks only at what, so all modify tasks (what 600) match one another whatever their
     * payload.
     */
    class Task(val what: Int, var obj: Any? = null, var arg1: Int = 0, var arg2: Int = 0) {
        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Task) {
                return false
            }
            return other.what == this.what
        }

        override fun toString(): String {
            return "Task(what=$what, obj=$obj, arg1=$arg1, arg2=$arg2)"
        }
    }

}
