package consumers

/** A consumer type DispatchingListener implements; it declares no members of its own. */
interface ValueConsumer<T>
