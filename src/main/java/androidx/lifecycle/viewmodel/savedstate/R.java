package androidx.lifecycle.viewmodel.savedstate;

public final class R {
    private R() { /* do nothing */ }

    public static final class id {

        private id() { /* do nothing */ }

        public static int view_tree_saved_state_registry_owner = 2131231050;
        public static int view_tree_view_model_store_owner = 2131231051;
    }
}
